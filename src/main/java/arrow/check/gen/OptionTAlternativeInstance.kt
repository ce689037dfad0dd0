package arrow.check.gen

import arrow.mtl.extensions.OptionTAlternative
import arrow.typeclasses.Monad

// OptionT alternative instance built over the given monad; all other members use the interface defaults.
class OptionTAlternativeInstance<F>(private val MF: Monad<F>) : OptionTAlternative<F> {
    /**
     * Supplies the wrapped monad that the inherited default members build on.
     */
    override fun MF(): Monad<F> = MF
}
