/*
 * Makes PropertyT over M a MonadTest by lifting Id-based tests into it.
 */
package arrow.check.property.instances

import arrow.Kind
import arrow.check.gen.GenT
import arrow.check.gen.instances.monad
import arrow.check.property.ForPropertyT
import arrow.check.property.PropertyT
import arrow.check.property.MonadTest
import arrow.check.property.TestT
import arrow.check.property.hoist
import arrow.core.ForId
import arrow.typeclasses.Monad

interface PropertyTMonadTest<M> : MonadTest<Kind<ForPropertyT, M>>, PropertyTMonad<M> {
  override fun MM(): Monad<M>

  /**
   * Hoists this test using GenT's monad built from MM(), then wraps the result in PropertyT.
   */
  override fun <A> TestT<ForId, A>.liftTest(): Kind<Kind<ForPropertyT, M>, A> =
    PropertyT(hoist(GenT.monad(MM())))
}
