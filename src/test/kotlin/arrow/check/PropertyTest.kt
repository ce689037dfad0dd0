/*
 * Tests the OptionT and PropertyT instances, PropertyConfig's optics and TestT's sequencing.
 * Everything runs over Id, and logs and results are compared as a Tuple2.
 */
package arrow.check

import arrow.check.gen.*
import arrow.check.gen.instances.GenTAlternativeImpl
import arrow.check.gen.instances.OptionTAlternativeInstance
import arrow.check.property.*
import arrow.check.property.Failure
import arrow.check.property.instances.*
import arrow.core.*
import arrow.core.extensions.id.monad.monad
import arrow.core.extensions.option.monad.monad
import arrow.mtl.*
import arrow.optics.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import arrow.check.gen.OptionTAlternativeInstance as GenOptionTAlternative

class PropertyTest {
  private val failure = Failure("boom")

  /**
   * Builds a one-step test over Id that logs one entry and ends with result.
   */
  private fun <A> test(log: String, result: Either<Failure, A>) = TestT(EitherT(WriterT(Id(Tuple2(Log(listOf(log)), result)))))

  /**
   * Unwraps EitherT, WriterT and Id down to the pair of log and result.
   */
  private fun <A> TestTOf<ForId, A>.outcome() = fix().runTestT.value().fix().value().value()

  /**
   * Likewise, but it runs the generator at seed 1 and reads only its root.
   */
  private fun <A> PropertyTOf<ForId, A>.propertyOutcome() = fix().unPropertyT.runTestT.value().fix().value().root()

  /**
   * The expected pair for outcome and propertyOutcome.
   */
  private fun <A> logged(result: Either<Failure, A>, vararg log: String) = Tuple2(Log(log.toList()), result)

  @Test
  fun `OptionT alternatives give absent for empty and the present value for orElse`() {
    // Three Alternative instances get the same checks.
    listOf(GenOptionTAlternative(Id.monad()), OptionTAlternativeInstance(Id.monad()), GenTAlternativeImpl(Id.monad())).forEach {
      it.run {
        assertEquals(None, empty<Int>().fix().value().value())
        // orElse on an absent value falls back to the second one.
        assertEquals(Some(1), empty<Int>().orElse(just(1)).fix().value().value())
        // A present value wins over the alternative.
        assertEquals(Some(1), just(1).orElse(just(2)).fix().value().value())
      }
    }
  }

  @Test
  fun `OptionT over Id maps and flatMaps present values and keeps absent ones absent`() {
    assertEquals(Some(2), OptionTIdApplicative(Id.monad()).run { just(1).map { it + 1 } }.fix().value().value())
    listOf(OptionTMonadForId(Id.monad()), OptionTMonadInstance(Id.monad())).forEach {
      it.run {
        assertEquals(Some(3), just(1).map { it + 1 }.flatMap { just(it + 1) }.value().value())
        // An absent value never reaches the function, so None comes out.
        assertEquals(None, OptionT<ForId, Int>(Id(None)).flatMap { just(it) }.value().value())
      }
    }
  }

  @Test
  fun `PropertyConfig's optics read and set each field and keep the others`() {
    val config = PropertyConfig(TerminationCriteria(100), DiscardRatio(10), ShrinkLimit(1000), ShrinkRetries(0))
    // Going through the iso and back gives the same config.
    assertEquals(config, PropertyConfig.iso.run { reverseGet(get(config)) })
    // Checks that a lens reads its field and that setting it changes only that field.
    fun <A> lens(lens: Lens<PropertyConfig, A>, read: A, value: A, set: PropertyConfig) {
      assertEquals(read, lens.get(config))
      assertEquals(set, lens.set(config, value))
    }
    lens(PropertyConfig.terminationCriteria, TerminationCriteria(100), TerminationCriteria(5), config.copy(terminationCriteria = TerminationCriteria(5)))
    lens(PropertyConfig.maxDiscardRatio, DiscardRatio(10), DiscardRatio(5), config.copy(maxDiscardRatio = DiscardRatio(5)))
    lens(PropertyConfig.shrinkLimit, ShrinkLimit(1000), ShrinkLimit(5), config.copy(shrinkLimit = ShrinkLimit(5)))
    lens(PropertyConfig.shrinkRetries, ShrinkRetries(0), ShrinkRetries(5), config.copy(shrinkRetries = ShrinkRetries(5)))
    // Composed with identity optics, the lens still reads and sets the same field.
    assertEquals(ShrinkLimit(1000), PIso.id<PropertyConfig>().shrinkLimit.get(config))
    assertEquals(config.copy(shrinkRetries = ShrinkRetries(5)), PLens.id<PropertyConfig>().shrinkRetries.set(config, ShrinkRetries(5)))
  }

  @Test
  fun `TestT runs steps in order, concatenates logs and stops at a failure`() = TestT.monad(Id.monad()).run {
    assertEquals(logged(Right(1)), just(1).outcome())
    // it is 1 when the second step runs, so its entry is b1 and the result is 2.
    assertEquals(logged(Right(2), "a", "b1"), test("a", Right(1)).flatMap { test("b$it", Right(it + 1)) }.outcome())
    val failed = test("a", Right(1)).flatMap { test("b", Left(failure)) }.flatMap { test("c", Right(0)) }
    // After the failure, step c never runs and its entry is never written.
    assertEquals(logged(Left(failure), "a", "b"), failed.outcome())
    val looped = tailRecM(0) { test("$it", Right(if (it < 2) Left(it + 1) else Right(it))) }
    // Each loop step logs its counter: 0 and 1 continue, and 2 ends with Right(2).
    assertEquals(logged(Right(2), "0", "1", "2"), looped.outcome())
  }

  @Test
  fun `a pure test lifted into TestT or a property keeps its log and outcome`() {
    val lifted = TestT.monadTest(Option.monad()).run { test("a", Left(failure)).liftTest() }
    // Over Option the lifted test is a Some around the same log and result.
    assertEquals(Some(logged(Left(failure), "a")), lifted.fix().runTestT.value().fix().value().fix())
    val property = PropertyT.monadTest(Id.monad()).run { test("a", Left(failure)).liftTest() }
    assertEquals(logged(Left(failure), "a"), property.propertyOutcome())
  }

  @Test
  fun `PropertyT maps, flatMaps and lifts an action of its base monad`() {
    val property = PropertyT.monadTest(Id.monad()).run {
      test("a", Right(1)).liftTest().flatMap { a -> test("b", Right(a + 1)).liftTest() }
    }
    // a yields 1, b yields 2 and map adds one to give 3, with both entries in order.
    assertEquals(logged(Right(3), "a", "b"), PropertyT.functor(Id.monad()).run { property.map { it + 1 } }.propertyOutcome())
    // A lifted base action logs nothing and succeeds with its value.
    assertEquals(logged(Right(5)), PropertyT.monadTrans().run { Id(5).liftT(Id.monad()) }.fix().propertyOutcome())
  }
}
