/*
 * Prints four demonstrations: a two-digit generator, a failing test lifted into a property, an
 * OptionT over a generator moved to GenT and back, and a config changed through its lens.
 */
package arrow.check

import arrow.check.gen.*
import arrow.check.gen.instances.*
import arrow.check.property.*
import arrow.check.property.Failure
import arrow.check.property.instances.monadTest
import arrow.core.*
import arrow.core.extensions.id.monad.monad
import arrow.mtl.*

fun main() {
  // floorMod keeps each digit in 0 to 9 even for a negative seed value; every tree has the one
  // shrink 0.
  val digit = GenT<ForId, Long> { seed, _ -> node(Math.floorMod(seed.value, 10L), 0L) }
  // flatMap splits the seed, so the two digits come from different halves.
  val pair = GenT.monad(Id.monad()).run { digit.flatMap { a -> digit.map { b -> "$a$b" } } }
  println("generator at seed 42: ${pair.show(42)}")

  val test = TestT<ForId, Int>(EitherT(WriterT(Id(Tuple2(Log(listOf("checked 1 < 0")), Left(Failure("1 is not < 0")))))))
  val property = PropertyT.monadTest(Id.monad()).run { test.liftTest() }.fix()
  println("lifted test: ${property.unPropertyT.runTestT.value().fix().value().root()}")

  val optionT = OptionT(GenT.monad(Id.monad()).run { digit.map { Some(it) } })
  val there = OptionT.monadGen(GenT.monadGen(Id.monad())).run { optionT.toGenT() }
  val back = OptionT.monadGen(GenT.monadGen(Id.monad())).run { there.fromGenT() }.fix().value()
  println("OptionT over a generator, to GenT and back: ${back.show(42)}")

  val config = PropertyConfig(TerminationCriteria(100), DiscardRatio(10), ShrinkLimit(1000), ShrinkRetries(0))
  println("shrinkLimit set to 50: ${PropertyConfig.shrinkLimit.set(config, ShrinkLimit(50))}")
}
