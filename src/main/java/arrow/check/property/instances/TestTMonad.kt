/*
 * Gives TestT a Monad instance by unwrapping its runTestT stack (EitherT over WriterT over M,
 * writing Log values) and delegating to that stack's own monad and applicative, then rewrapping
 * the result in TestT.
 */
package arrow.check.property.instances

import arrow.check.property.Log
import arrow.check.property.TestT
import arrow.check.property.TestTOf
import arrow.check.property.TestTPartialOf
import arrow.check.property.fix
import arrow.check.property.monoid
import arrow.core.Either
import arrow.core.andThen
import arrow.mtl.EitherT
import arrow.mtl.WriterT
import arrow.mtl.extensions.writert.applicative.applicative
import arrow.mtl.extensions.writert.monad.monad
import arrow.typeclasses.Monad

interface TestTMonad<M> : Monad<TestTPartialOf<M>> {

  /**
   * Base monad required by every operation to build the WriterT instances.
   */
  fun MM(): Monad<M>

  /**
   * Logs from both steps are joined through Log's monoid; a Left result stops before f runs.
   */
  override fun <A, B> TestTOf<M, A>.flatMap(f: (A) -> TestTOf<M, B>): TestTOf<M, B> =
      TestT(fix().runTestT.flatMap(WriterT.monad(MM(), monoid(Log)), f.andThen { it.fix().runTestT }))

  // Recurses through flatMap instead of looping in the underlying monad.
  override fun <A, B> tailRecM(a: A, f: (A) -> TestTOf<M, Either<A, B>>): TestTOf<M, B> =
      f(a).flatMap {
        when (it) {
          is Either.Left -> tailRecM(it.a, f)
          is Either.Right -> just(it.b)
        }
      }

  /**
   * Yields a Right holding a with an empty log.
   */
  override fun <A> just(a: A): TestTOf<M, A> =
      TestT(EitherT.just(WriterT.applicative(MM(), monoid(Log)), a))
}
