/*
 * Swaps a layer with the transformer F under it, for OptionT, Rose and GenT. Each instance uses
 * liftK to move F's base from M into the layer's own monad over M. It then flatMaps in the result
 * monad MFGM and rebuilds the layer around F's values. flatten merges the nested F back into one.
 */
package arrow.check.gen.instances

import arrow.Kind
import arrow.check.gen.ForGenT
import arrow.check.gen.ForRose
import arrow.check.gen.GenT
import arrow.check.gen.GenTPartialOf
import arrow.check.gen.Node
import arrow.check.gen.Rose
import arrow.check.gen.RosePartialOf
import arrow.check.gen.fix
import arrow.core.FunctionK
import arrow.mtl.ForOptionT
import arrow.mtl.OptionT
import arrow.mtl.OptionTPartialOf
import arrow.mtl.extensions.optiont.monad.monad
import arrow.mtl.extensions.optiont.monadTrans.monadTrans
import arrow.mtl.fix
import arrow.mtl.typeclasses.MonadTrans
import arrow.typeclasses.Monad

/**
 * Swaps the layer G with the transformer F beneath it: G over (F over M) becomes F over (G over M).
 * MFGM is the monad of the result, MTF and MFF lift into F and move F's base.
 */
interface MonadTransDistributive<G> {
  fun <F, M, A> Kind<Kind<G, Kind<F, M>>, A>.distributeT(
    MM: Monad<M>, MFGM: Monad<Kind<F, Kind<G, M>>>, MTF: MonadTrans<F>, MFF: MFunctor<F>
  ): Kind<Kind<F, Kind<G, M>>, A>
}

interface OptionTMonadTransDistributive : MonadTransDistributive<ForOptionT> {
  override fun <F, M, A> Kind<Kind<ForOptionT, Kind<F, M>>, A>.distributeT(
    MM: Monad<M>, MFGM: Monad<Kind<F, OptionTPartialOf<M>>>, MTF: MonadTrans<F>, MFF: MFunctor<F>
  ): Kind<Kind<F, OptionTPartialOf<M>>, A> = MFGM.run {
    // F's action over M is moved onto OptionT over M as present values; a None then becomes an
    // absent value lifted into F, while Some keeps its value.
    MFF.run { fix().value().hoist(MM, liftK(OptionT.monadTrans(), MM)) }
      .flatMap { MTF.run { OptionT.fromOption(MM, it).liftT(OptionT.monad(MM)) } }
  }
}

interface RoseMonadTransDistributive : MonadTransDistributive<ForRose> {
  override fun <F, M, A> Kind<Kind<ForRose, Kind<F, M>>, A>.distributeT(
    MM: Monad<M>, MFGM: Monad<Kind<F, RosePartialOf<M>>>, MTF: MonadTrans<F>, MFF: MFunctor<F>
  ): Kind<Kind<F, RosePartialOf<M>>, A> = MFGM.run {
    // Each shrink is distributed recursively only when the sequence is read, then wrapped as a
    // leaf; the root becomes a one-node tree over M whose value is the node's value returned in F.
    MFF.run { fix().runRose.hoist(MM, liftK(Rose.monadTrans(), MM)) }.flatMap { node ->
      val shrinks = node.shrinks.map { Rose.monad(MM).just(it.distributeT(MM, MFGM, MTF, MFF)).fix() }
      MTF.run { Rose(MM.just(Node(just(node.value), shrinks))).liftT(Rose.monad(MM)) }.flatten()
    }
  }
}

interface GenTMonadTransDistributive : MonadTransDistributive<ForGenT> {
  override fun <F, M, A> Kind<Kind<ForGenT, Kind<F, M>>, A>.distributeT(
    MM: Monad<M>, MFGM: Monad<Kind<F, GenTPartialOf<M>>>, MTF: MonadTrans<F>, MFF: MFunctor<F>
  ): Kind<Kind<F, GenTPartialOf<M>>, A> = MFGM.run {
    MTF.run {
      // The inner generator runs with the seed and size given to the result, and its distributed
      // tree is returned as a constant leaf, so the lifted generator yields F actions that flatten
      // merges.
      GenT { seed, size -> constant(MM, distributeRose(fix().runGen(seed, size), MM, MFGM, MTF, MFF)) }.liftT(GenT.monad(MM))
    }.flatten()
  }
}

private fun <G, M> liftK(TG: MonadTrans<G>, MM: Monad<M>): FunctionK<M, Kind<G, M>> = object : FunctionK<M, Kind<G, M>> {
  override fun <A> invoke(fa: Kind<M, A>): Kind<Kind<G, M>, A> = TG.run { fa.liftT(MM) }
}

// Each node of the tree becomes F over a generator of that one node; a discarded node stays discarded.
private fun <F, M, A> distributeRose(
  rose: Rose<OptionTPartialOf<Kind<F, M>>, A>,
  MM: Monad<M>, MFGM: Monad<Kind<F, GenTPartialOf<M>>>, MTF: MonadTrans<F>, MFF: MFunctor<F>
): Kind<Kind<F, GenTPartialOf<M>>, A> = MFGM.run {
  // Hoisting moves F's base onto GenT over M so the Option inside can be inspected; the rebuilt
  // generator ignores seed and size, and each shrink becomes a constant generator of its
  // distributed subtree.
  MFF.run { rose.runRose.fix().value().hoist(MM, liftK(GenT.monadTrans(), MM)) }.flatMap { option ->
    val node = option.map { Node(just(it.value), it.shrinks.map { s -> constant(MM, distributeRose(s, MM, MFGM, MTF, MFF)) }) }
    MTF.run { GenT { _, _ -> Rose(OptionT(MM.just(node))) }.liftT(GenT.monad(MM)) }.flatten()
  }
}
