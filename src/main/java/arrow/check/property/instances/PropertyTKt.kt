package arrow.check.property.instances

import arrow.Kind
import arrow.check.property.ForPropertyT
import arrow.check.property.PropertyT
import arrow.typeclasses.Functor
import arrow.typeclasses.Monad

// Builds the Functor instance for PropertyT on top of the given Monad.
inline fun <M> PropertyT.Companion.functor(MM: Monad<M>): Functor<Kind<ForPropertyT, M>> =
    object : PropertyTFunctor<M> {
        // Hands back the Monad passed to functor; each call builds a fresh instance.
        override fun MM(): Monad<M> = MM
    }
