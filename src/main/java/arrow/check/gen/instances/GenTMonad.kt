/*
 * Gives the rose tree and the generator their Monad instances and ways to lift a base action into
 * each. It also gives companion factories that capture the base Monad. Rose's flatMap sequences in
 * the base monad M and grafts shrinks. GenT's flatMap runs trees whose base is OptionT over M
 * through Rose's flatMap, so when the first tree's root is None no continuation runs. Every
 * factory call builds a new object holding the given Monad.
 */
package arrow.check.gen.instances

import arrow.Kind
import arrow.check.gen.ForGenT
import arrow.check.gen.ForRose
import arrow.check.gen.GenT
import arrow.check.gen.GenTOf
import arrow.check.gen.GenTPartialOf
import arrow.check.gen.MonadGen
import arrow.check.gen.Node
import arrow.check.gen.Rose
import arrow.check.gen.RoseOf
import arrow.check.gen.RosePartialOf
import arrow.check.gen.fix
import arrow.core.Either
import arrow.mtl.OptionT
import arrow.mtl.OptionTPartialOf
import arrow.mtl.extensions.optiont.monad.monad
import arrow.mtl.typeclasses.MonadTrans
import arrow.typeclasses.Monad

interface RoseMonad<M> : Monad<RosePartialOf<M>> {
  fun MM(): Monad<M>

  /**
   * A leaf: the value with no shrinks, wrapped in M.
   */
  override fun <A> just(a: A): Rose<M, A> = Rose(MM().just(Node(a, emptySequence())))

  /**
   * The shrinks of the first value, each continued with f, come before the shrinks of f's value.
   */
  override fun <A, B> RoseOf<M, A>.flatMap(f: (A) -> RoseOf<M, B>): Rose<M, B> = MM().run {
    // f's root is computed only after this tree's root; the shrinks come from Sequence.map, so no
    // shrink tree is run until the sequence is iterated.
    Rose(fix().runRose.flatMap { node ->
      f(node.value).fix().runRose.map { Node(it.value, node.shrinks.map { s -> s.flatMap(f) } + it.shrinks) }
    })
  }

  // Recurses through flatMap instead of looping in the underlying monad.
  override fun <A, B> tailRecM(a: A, f: (A) -> RoseOf<M, Either<A, B>>): Rose<M, B> =
    f(a).flatMap { it.fold({ l -> tailRecM(l, f) }, { r -> just(r) }) }
}

interface RoseMonadTrans : MonadTrans<ForRose> {
  /**
   * Each value of the action becomes a leaf with no shrinks.
   */
  override fun <G, A> Kind<G, A>.liftT(MG: Monad<G>): Rose<G, A> = Rose(MG.run { map { Node(it, emptySequence<Rose<G, A>>()) } })
}

interface GenTMonad<M> : Monad<GenTPartialOf<M>> {
  fun MM(): Monad<M>

  /**
   * Seed and size are ignored; the result is a present leaf.
   */
  override fun <A> just(a: A): GenT<M, A> = GenT { _, _ -> constant(MM(), a) }

  /**
   * One half of the split seed runs this generator, the other half runs the rest.
   */
  override fun <A, B> GenTOf<M, A>.flatMap(f: (A) -> GenTOf<M, B>): GenT<M, B> = GenT { seed, size ->
    val (left, right) = seed.split()
    // Both halves get the same size. If the first tree's root is None in OptionT, f is never
    // called and the result is a discard.
    Rose.monad(OptionT.monad(MM())).run { fix().runGen(left, size).flatMap { f(it).fix().runGen(right, size) }.fix() }
  }

  // Recurses through flatMap instead of looping in the underlying monad.
  override fun <A, B> tailRecM(a: A, f: (A) -> GenTOf<M, Either<A, B>>): GenT<M, B> =
    f(a).flatMap { it.fold({ l -> tailRecM(l, f) }, { r -> just(r) }) }
}

interface GenTMonadGen<M> : MonadGen<GenTPartialOf<M>, M>, GenTMonad<M> {
  override fun BM(): Monad<M> = MM()
  /**
   * For GenT itself both directions are only a cast or the identity.
   */
  override fun <A> Kind<GenTPartialOf<M>, A>.toGenT(): GenT<M, A> = fix()
  override fun <A> GenT<M, A>.fromGenT(): GenT<M, A> = this
}

interface GenTMonadTrans : MonadTrans<ForGenT> {
  /**
   * Seed and size are ignored: the action is lifted as a present OptionT value, then into a leaf
   * rose.
   */
  override fun <G, A> Kind<G, A>.liftT(MG: Monad<G>): GenT<G, A> =
    GenT { _, _ -> Rose.monadTrans().run { OptionT.liftF(MG, this@liftT).liftT(OptionT.monad(MG)).fix() } }
}

internal fun <M, A> constant(MM: Monad<M>, a: A): Rose<OptionTPartialOf<M>, A> = Rose.monad(OptionT.monad(MM)).just(a).fix()

fun <M> Rose.Companion.monad(MM: Monad<M>): Monad<RosePartialOf<M>> =
  object : RoseMonad<M> {
    override fun MM(): Monad<M> = MM
  }

fun Rose.Companion.monadTrans(): MonadTrans<ForRose> = object : RoseMonadTrans {}

fun <M> GenT.Companion.monad(MM: Monad<M>): Monad<GenTPartialOf<M>> =
  object : GenTMonad<M> {
    override fun MM(): Monad<M> = MM
  }

fun <M> GenT.Companion.monadGen(MM: Monad<M>): MonadGen<GenTPartialOf<M>, M> =
  object : GenTMonadGen<M> {
    override fun MM(): Monad<M> = MM
  }

fun GenT.Companion.monadTrans(): MonadTrans<ForGenT> = object : GenTMonadTrans {}
