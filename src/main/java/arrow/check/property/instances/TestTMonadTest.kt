/*
 * Makes TestT over any monad M a MonadTest, so tests over Id can be lifted into M.
 */
package arrow.check.property.instances

import arrow.Kind
import arrow.check.property.ForTestT
import arrow.check.property.MonadTest
import arrow.check.property.TestT
import arrow.check.property.hoist
import arrow.core.ForId
import arrow.typeclasses.Monad

interface TestTMonadTest<M> : MonadTest<Kind<ForTestT, M>>, TestTMonad<M> {
  override fun MM(): Monad<M>
  /**
   * Lifts by calling hoist with the Monad from MM(), which each implementer must supply.
   */
  override fun <A> TestT<ForId, A>.liftTest(): Kind<Kind<ForTestT, M>, A> =
    hoist(MM())
}
