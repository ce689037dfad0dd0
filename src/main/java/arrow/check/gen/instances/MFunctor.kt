/*
 * Moves OptionT, Rose and GenT from one base monad to another with a FunctionK. Rose's hoist
 * recurses into every shrink. GenT's hoist reuses it by turning f into a FunctionK between the
 * OptionT layers its trees run on, and it keeps the seed and size unchanged.
 */
package arrow.check.gen.instances

import arrow.Kind
import arrow.check.gen.ForGenT
import arrow.check.gen.ForRose
import arrow.check.gen.GenT
import arrow.check.gen.Node
import arrow.check.gen.Rose
import arrow.check.gen.fix
import arrow.core.FunctionK
import arrow.mtl.ForOptionT
import arrow.mtl.OptionT
import arrow.mtl.OptionTPartialOf
import arrow.mtl.extensions.optiont.monad.monad
import arrow.mtl.fix
import arrow.typeclasses.Monad

/**
 * Moves a transformer's value onto another base monad; MM is the monad of the base it leaves.
 */
interface MFunctor<T> {
  fun <M, N, A> Kind<Kind<T, M>, A>.hoist(MM: Monad<M>, f: FunctionK<M, N>): Kind<Kind<T, N>, A>
}

interface OptionTMFunctor : MFunctor<ForOptionT> {
  /**
   * Only f is applied to the wrapped action; MM is not used here.
   */
  override fun <M, N, A> Kind<Kind<ForOptionT, M>, A>.hoist(MM: Monad<M>, f: FunctionK<M, N>): OptionT<N, A> =
    OptionT(f(fix().value()))
}

interface RoseMFunctor : MFunctor<ForRose> {
  /**
   * The map inside M runs before f, which is why MM is needed; each shrink is hoisted lazily as
   * the sequence is read.
   */
  override fun <M, N, A> Kind<Kind<ForRose, M>, A>.hoist(MM: Monad<M>, f: FunctionK<M, N>): Rose<N, A> =
    Rose(f(MM.run { fix().runRose.map { Node(it.value, it.shrinks.map { s -> s.hoist(MM, f).fix() }) } }))
}

interface GenTMFunctor : MFunctor<ForGenT> {
  override fun <M, N, A> Kind<Kind<ForGenT, M>, A>.hoist(MM: Monad<M>, f: FunctionK<M, N>): GenT<N, A> = GenT { seed, size ->
    Rose.mFunctor().run {
      fix().runGen(seed, size).hoist(OptionT.monad(MM), object : FunctionK<OptionTPartialOf<M>, OptionTPartialOf<N>> {
        override fun <B> invoke(fa: Kind<OptionTPartialOf<M>, B>): Kind<OptionTPartialOf<N>, B> = OptionT.mFunctor().run { fa.hoist(MM, f) }
      }).fix()
    }
  }
}
