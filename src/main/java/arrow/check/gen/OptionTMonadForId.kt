/*
 * Builds an OptionT monad over Id by handing back the Id monad it was constructed with.
 */
package arrow.check.gen

import arrow.core.ForId
import arrow.mtl.extensions.OptionTMonad
import arrow.typeclasses.Monad

class OptionTMonadForId(private val mf: Monad<ForId>) : OptionTMonad<ForId> {
  override fun MF(): Monad<ForId> = mf
}
