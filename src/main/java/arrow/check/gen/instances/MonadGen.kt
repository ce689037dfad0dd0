/*
 * Builds a MonadGen instance for OptionT layered over any existing MonadGen, plus factory
 * functions for the MFunctor and MonadTransDistributive instances that it relies on. Each
 * OptionTMonadGen member derives from the wrapped instance returned by MG(). Converting to GenT
 * first hoists the inner conversion through OptionT and then swaps the layers. Converting back
 * runs those two steps in reverse order.
 */
package arrow.check.gen.instances

import arrow.Kind
import arrow.check.gen.ForGenT
import arrow.check.gen.ForRose
import arrow.check.gen.GenT
import arrow.check.gen.MonadGen
import arrow.check.gen.GenTPartialOf
import arrow.check.gen.Rose
import arrow.check.gen.fix
import arrow.core.FunctionK
import arrow.mtl.ForOptionT
import arrow.mtl.OptionT
import arrow.mtl.extensions.OptionTMonad
import arrow.mtl.extensions.optiont.monad.monad
import arrow.mtl.extensions.optiont.monadTrans.monadTrans
import arrow.typeclasses.Monad

/**
 * The captured MG is returned from MG(), so every derived member delegates to it.
 */
fun <M, B> OptionT.Companion.monadGen(MG: MonadGen<M, B>): MonadGen<Kind<ForOptionT, M>, Kind<ForOptionT, B>> =
  object : OptionTMonadGen<M, B> {
    override fun MG(): MonadGen<M, B> =
      MG
  }

fun OptionT.Companion.mFunctor(): MFunctor<ForOptionT> =
  object : OptionTMFunctor {}

fun Rose.Companion.mFunctor(): MFunctor<ForRose> =
  object : RoseMFunctor {}

fun GenT.Companion.mFunctor(): MFunctor<ForGenT> =
  object : GenTMFunctor {}

fun OptionT.Companion.monadTransDistributive(): MonadTransDistributive<ForOptionT> =
  object : OptionTMonadTransDistributive {}

fun Rose.Companion.monadTransDistributive(): MonadTransDistributive<ForRose> =
  object : RoseMonadTransDistributive {}

fun GenT.Companion.monadTransDistributive(): MonadTransDistributive<ForGenT> =
  object : GenTMonadTransDistributive {}

interface OptionTMonadGen<M, B> : MonadGen<Kind<ForOptionT, M>, Kind<ForOptionT, B>>, OptionTMonad<M> {
  fun MG(): MonadGen<M, B>
  /**
   * OptionTMonad's operations run in the wrapped generator's monad M.
   */
  override fun MF(): Monad<M> = MG()
  /**
   * The GenT base here is OptionT over B, so B's monad is lifted into OptionT.
   */
  override fun BM(): Monad<Kind<ForOptionT, B>> = OptionT.monad(MG().BM())

  /**
   * Hoists MG's toGenT into the OptionT, then distributes the OptionT over GenT.
   */
  override fun <A> Kind<Kind<ForOptionT, M>, A>.toGenT(): GenT<Kind<ForOptionT, B>, A> {
    val BM = MG().BM()
    // The first step maps OptionT<M, A> to OptionT<GenT<B>, A> by applying MG's toGenT to the
    // inner value.
    val optionT = OptionT.mFunctor().run {
      hoist(MG(), object : FunctionK<M, GenTPartialOf<B>> {
        override fun <C> invoke(fa: Kind<M, C>): GenT<B, C> = MG().run { fa.toGenT() }
      })
    }
    // The second step swaps the layers, giving GenT<OptionT<B>, A>; each monad argument describes
    // one layer stacked over B.
    return OptionT.monadTransDistributive().run {
      optionT.distributeT(BM, GenT.monad(OptionT.monad(BM)), GenT.monadTrans(), GenT.mFunctor())
    }.fix()
  }

  /**
   * Distributes GenT over the OptionT, then hoists MG's fromGenT into the OptionT.
   */
  override fun <A> GenT<Kind<ForOptionT, B>, A>.fromGenT(): Kind<Kind<ForOptionT, M>, A> {
    val BM = MG().BM()
    // The reverse path first pulls OptionT outside GenT, yielding OptionT<GenT<B>, A>, so the
    // inner GenT can then be hoisted.
    val optionT = GenT.monadTransDistributive().run {
      distributeT(BM, OptionT.monad(GenT.monad(BM)), OptionT.monadTrans(), OptionT.mFunctor())
    }
    return OptionT.mFunctor().run {
      // MG's fromGenT turns each inner GenT back into M, restoring OptionT over M.
      optionT.hoist(GenT.monad(BM), object : FunctionK<GenTPartialOf<B>, M> {
        override fun <C> invoke(fa: Kind<GenTPartialOf<B>, C>): Kind<M, C> = MG().run { fa.fix().fromGenT() }
      })
    }
  }
}
