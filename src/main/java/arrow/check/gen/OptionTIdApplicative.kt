/*
 * Provides the OptionT applicative over Id by returning the monad passed in.
 */
package arrow.check.gen

import arrow.core.ForId
import arrow.mtl.extensions.OptionTApplicative
import arrow.typeclasses.Monad

internal class OptionTIdApplicative(val mf: Monad<ForId>) : OptionTApplicative<ForId> {
  /**
   * OptionTApplicative needs this Id monad to build its operations.
   */
  override fun MF(): Monad<ForId> = mf
}
