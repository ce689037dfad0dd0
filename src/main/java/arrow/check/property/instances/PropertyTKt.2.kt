package arrow.check.property.instances

import arrow.Kind
import arrow.check.property.ForPropertyT
import arrow.check.property.MonadTest
import arrow.check.property.PropertyT
import arrow.mtl.typeclasses.MonadTrans
import arrow.typeclasses.Monad

fun <M> PropertyT.Companion.monadTest(MM: Monad<M>): MonadTest<Kind<ForPropertyT, M>> =
  object : PropertyTMonadTest<M> {
    // Supplies the captured Monad for M; the object keeps no other state.
    override fun MM(): Monad<M> = MM
  }

fun PropertyT.Companion.monadTrans(): MonadTrans<ForPropertyT> = object : PropertyTMonadTrans {}
