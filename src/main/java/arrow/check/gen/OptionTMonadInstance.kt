package arrow.check.gen

import arrow.core.ForId
import arrow.mtl.extensions.OptionTMonad
import arrow.typeclasses.Monad

// OptionT monad over Id; every operation besides MF() comes from the interface defaults.
class OptionTMonadInstance(private val MF: Monad<ForId>) : OptionTMonad<ForId> {

    /**
     * Returns the supplied Id monad, which the inherited defaults build on.
     */
    override fun MF(): Monad<ForId> = MF
}
