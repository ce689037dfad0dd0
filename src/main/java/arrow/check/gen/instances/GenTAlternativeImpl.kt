package arrow.check.gen.instances

import arrow.mtl.extensions.OptionTAlternative
import arrow.typeclasses.Monad

// OptionT alternative instance over the captured monad; every other member comes from OptionTAlternative's defaults.
class GenTAlternativeImpl<M>(private val MF: Monad<M>) : OptionTAlternative<M> {
    /**
     * Returns the monad passed at construction, which the inherited defaults use.
     */
    override fun MF(): Monad<M> = MF
}
