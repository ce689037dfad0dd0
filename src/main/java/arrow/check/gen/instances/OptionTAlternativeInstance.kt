package arrow.check.gen.instances

import arrow.mtl.extensions.OptionTAlternative
import arrow.typeclasses.Monad

// Every other member uses the OptionTAlternative default implementations.
class OptionTAlternativeInstance<F>(private val MF: Monad<F>) : OptionTAlternative<F> {
  /**
   * The inherited default implementations take their Monad for F from here.
   */
  override fun MF(): Monad<F> = MF
}
