package arrow.check.gen.instances

import arrow.Kind
import arrow.check.gen.ForGenT
import arrow.check.gen.ForRose
import arrow.check.gen.GenT
import arrow.check.gen.MonadGen
import arrow.check.gen.Rose
import arrow.mtl.ForOptionT
import arrow.mtl.OptionT

/**
 * Builds a MonadGen for OptionT over the given instance; MG() returns that same argument on every
 * call.
 */
fun <M, B> OptionT.Companion.monadGen(MG: MonadGen<M, B>): MonadGen<Kind<ForOptionT, M>, Kind<ForOptionT, B>> =
  object : OptionTMonadGen<M, B> {
    override fun MG(): MonadGen<M, B> =
      MG
  }

/**
 * Each call allocates a fresh object that adds no members of its own, so instances are
 * interchangeable.
 */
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
