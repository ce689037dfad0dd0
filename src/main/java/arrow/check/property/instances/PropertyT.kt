/*
 * Builds typeclass instances for PropertyT and TestT as extension functions on their companions.
 * Each one wraps the caller's Monad in an anonymous object of the matching instance interface, and
 * that object's MM() hands the Monad back.
 */
package arrow.check.property.instances

import arrow.Kind
import arrow.check.property.ForPropertyT
import arrow.check.property.MonadTest
import arrow.check.property.PropertyT
import arrow.check.property.TestT
import arrow.check.property.TestTPartialOf
import arrow.mtl.typeclasses.MonadTrans
import arrow.typeclasses.Functor
import arrow.typeclasses.Monad

// Builds the Functor instance for PropertyT on top of the given Monad.
fun <M> PropertyT.Companion.functor(MM: Monad<M>): Functor<Kind<ForPropertyT, M>> =
    object : PropertyTFunctor<M> {
        // Each call creates a fresh object, and nothing is cached.
        override fun MM(): Monad<M> = MM
    }

fun <M> PropertyT.Companion.monadTest(MM: Monad<M>): MonadTest<Kind<ForPropertyT, M>> =
  object : PropertyTMonadTest<M> {
    override fun MM(): Monad<M> = MM
  }

/**
 * Takes no Monad argument, because this object overrides nothing.
 */
fun PropertyT.Companion.monadTrans(): MonadTrans<ForPropertyT> = object : PropertyTMonadTrans {}

/**
 * TestT instances follow the same wrapping pattern as the PropertyT ones.
 */
fun <M> TestT.Companion.monad(MM: Monad<M>): Monad<TestTPartialOf<M>> =
  object : TestTMonad<M> {
    override fun MM(): Monad<M> = MM
  }

fun <M> TestT.Companion.monadTest(MM: Monad<M>): MonadTest<TestTPartialOf<M>> =
  object : TestTMonadTest<M> {
    override fun MM(): Monad<M> = MM
  }
