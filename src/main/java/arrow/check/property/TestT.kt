/*
 * Defines the test and property types. A TestT step runs in M, writes a Log and ends in either a
 * Failure or a value. Because EitherT sits over WriterT, the log is kept even when the test fails.
 * PropertyT is a TestT whose base is a generator over M. MonadTest lifts a pure test over Id into
 * another monad.
 */
package arrow.check.property

import arrow.Kind
import arrow.check.gen.GenTPartialOf
import arrow.core.ForId
import arrow.core.value
import arrow.mtl.EitherT
import arrow.mtl.WriterT
import arrow.mtl.WriterTPartialOf
import arrow.mtl.fix
import arrow.typeclasses.Monad
import arrow.typeclasses.Monoid

data class Log(val entries: List<String>) { companion object }

/**
 * The companion argument only selects this function; combine appends b's entries after this log's,
 * so logs read in step order and empty adds nothing.
 */
fun monoid(@Suppress("UNUSED_PARAMETER") log: Log.Companion): Monoid<Log> = object : Monoid<Log> {
  override fun empty(): Log = Log(emptyList())
  override fun Log.combine(b: Log): Log = Log(entries + b.entries)
}

data class Failure(val reason: String)

class ForTestT private constructor() { companion object }
typealias TestTOf<M, A> = Kind<TestTPartialOf<M>, A>
typealias TestTPartialOf<M> = Kind<ForTestT, M>

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <M, A> TestTOf<M, A>.fix(): TestT<M, A> = this as TestT<M, A>

data class TestT<M, A>(val runTestT: EitherT<Failure, WriterTPartialOf<Log, M>, A>) : TestTOf<M, A> { companion object }

/**
 * Runs a test over Id as a test over M, with the same log and outcome.
 */
fun <M, A> TestT<ForId, A>.hoist(MM: Monad<M>): TestT<M, A> =
  TestT(EitherT(WriterT(MM.just(runTestT.value().fix().value().value()))))

interface MonadTest<M> : Monad<M> {
  fun <A> TestT<ForId, A>.liftTest(): Kind<M, A>
}

class ForPropertyT private constructor() { companion object }
typealias PropertyTOf<M, A> = Kind<PropertyTPartialOf<M>, A>
typealias PropertyTPartialOf<M> = Kind<ForPropertyT, M>

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <M, A> PropertyTOf<M, A>.fix(): PropertyT<M, A> = this as PropertyT<M, A>

data class PropertyT<M, A>(val unPropertyT: TestT<GenTPartialOf<M>, A>) : PropertyTOf<M, A> { companion object }
