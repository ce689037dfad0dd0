/*
 * Gives PropertyT its Functor, Monad and MonadTrans instances. Each one unwraps unPropertyT, works
 * through TestT's monad over GenT's monad over MM, and wraps the result again. Every call builds
 * those nested instances afresh from MM().
 */
package arrow.check.property.instances

import arrow.Kind
import arrow.check.gen.GenT
import arrow.check.gen.instances.monad
import arrow.check.gen.instances.monadTrans
import arrow.check.property.ForPropertyT
import arrow.check.property.Log
import arrow.check.property.PropertyT
import arrow.check.property.PropertyTOf
import arrow.check.property.PropertyTPartialOf
import arrow.check.property.TestT
import arrow.check.property.fix
import arrow.check.property.monoid
import arrow.core.Either
import arrow.mtl.EitherT
import arrow.mtl.WriterT
import arrow.mtl.extensions.writert.monad.monad
import arrow.mtl.typeclasses.MonadTrans
import arrow.typeclasses.Functor
import arrow.typeclasses.Monad

interface PropertyTFunctor<M> : Functor<PropertyTPartialOf<M>> {
  fun MM(): Monad<M>

  override fun <A, B> PropertyTOf<M, A>.map(f: (A) -> B): PropertyT<M, B> =
    PropertyT(TestT.monad(GenT.monad(MM())).run { fix().unPropertyT.map(f) }.fix())
}

interface PropertyTMonad<M> : Monad<PropertyTPartialOf<M>> {
  fun MM(): Monad<M>

  override fun <A> just(a: A): PropertyT<M, A> = PropertyT(TestT.monad(GenT.monad(MM())).just(a).fix())

  override fun <A, B> PropertyTOf<M, A>.flatMap(f: (A) -> PropertyTOf<M, B>): PropertyT<M, B> =
    PropertyT(TestT.monad(GenT.monad(MM())).run { fix().unPropertyT.flatMap { f(it).fix().unPropertyT } }.fix())

  /**
   * Looping is left to TestT's tailRecM; each step's result is unwrapped from PropertyT before it
   * is handed on.
   */
  override fun <A, B> tailRecM(a: A, f: (A) -> PropertyTOf<M, Either<A, B>>): PropertyT<M, B> =
    PropertyT(TestT.monad(GenT.monad(MM())).tailRecM(a) { f(it).fix().unPropertyT }.fix())
}

interface PropertyTMonadTrans : MonadTrans<ForPropertyT> {
  /**
   * Lifts the action into GenT, then through the writer and either layers of TestT.
   */
  override fun <G, A> Kind<G, A>.liftT(MG: Monad<G>): PropertyT<G, A> {
    // The action becomes a generator that ignores seed and size. WriterT.liftF then pairs it with
    // the empty Log, and EitherT.liftF makes it a successful step.
    val genT = GenT.monadTrans().run { liftT(MG) }
    val writerT = WriterT.liftF(genT, monoid(Log), GenT.monad(MG))
    return PropertyT(TestT(EitherT.liftF(WriterT.monad(GenT.monad(MG), monoid(Log)), writerT)))
  }
}
