/*
 * Tests the generator and rose-tree instances over Id. It compares trees through their printed
 * form, or through the root value at seed 1.
 */
package arrow.check

import arrow.Kind
import arrow.check.gen.*
import arrow.check.gen.instances.*
import arrow.core.*
import arrow.core.extensions.id.monad.monad
import arrow.mtl.*
import arrow.mtl.extensions.optiont.monad.monad
import arrow.mtl.extensions.optiont.monadTrans.monadTrans
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class GenTest {
  /**
   * The root is the raw seed value, so it shows which seed a generator received; its one shrink is
   * 0.
   */
  private val draw = GenT<ForId, Long> { seed, _ -> node(seed.value, 0L) }
  private val toOption = object : FunctionK<ForId, ForOption> {
    override fun <A> invoke(fa: Kind<ForId, A>): Option<A> = Some(fa.value())
  }

  private fun <A> idRose(value: A, vararg shrinks: A): Rose<ForId, A> =
    Rose(Id(Node(value, shrinks.asSequence().map { idRose(it) })))

  @Test
  fun `a generator gives the same tree at the same seed, and flatMap splits the seed`() {
    assertEquals(draw.show(3), draw.show(3))
    assertNotEquals(draw.show(3), draw.show(4))
    val (left, right) = Seed(1).split()
    GenT.monad(Id.monad()).run {
      // The first generator gets the left half, so just(it) returns left.value; a draw after
      // flatMap runs on the right half.
      assertEquals(left.value, draw.flatMap { just(it) }.root())
      assertEquals(right.value, draw.flatMap { draw }.root())
    }
    assertNotEquals(left.value, right.value)
  }

  @Test
  fun `flatMap keeps the shrinks of both parts and the discards`() = GenT.monad(Id.monad()).run {
    // Trace: 1[0] then 2[0]. The root is 12. The shrink 0 continued gives 02, with 2's shrink
    // giving 00. Then 2's shrink with a = 1 gives 10.
    assertEquals("12[02[00],10]", gen(1, 0).flatMap { a -> gen(2, 0).map { "$a$it" } }.show())
    // Root 1 continues with gen(1), and its shrink 2 gives a discard, printed -.
    assertEquals("1[-]", gen(1, 2).flatMap { if (it == 2) GenT { _, _ -> discard<Int>() } else gen(it) }.show())
    // A discarded root never reaches f.
    assertEquals("-", GenT<ForId, Int> { _, _ -> discard() }.flatMap { gen(it) }.show())
    // Steps 0, 1, 2, 3; Right(3) ends the loop.
    assertEquals("3", tailRecM(0) { gen(if (it < 3) Left(it + 1) else Right(it)) }.show())
  }

  @Test
  fun `an OptionT over a generator goes to GenT and back with its values, absences, discards and shrinks`() {
    val monadGen = OptionT.monadGen(GenT.monadGen(Id.monad()))
    // The null shrink becomes a discard, which prints differently from the None value.
    val optionT = OptionT(gen<Option<Int>>(Some(2), Some(1), None, null))
    val back = monadGen.run { optionT.toGenT().fromGenT() }.fix().value()
    assertEquals("Some(2)[Some(1),None,-]", back.show())
    assertEquals(draw, GenT.monadGen(Id.monad()).run { draw.toGenT().fromGenT() })
  }

  @Test
  fun `hoist moves OptionT, Rose and GenT to another base monad`() {
    // The outer Some comes from toOption, the inner one is the OptionT value.
    assertEquals(Some(Some(1)), OptionT.mFunctor().run { OptionT(Id(Some(1))).hoist(Id.monad(), toOption) }.fix().value())
    val rose = Rose.mFunctor().run { idRose(2, 1, 0).hoist(Id.monad(), toOption) }.fix()
    assertEquals("2[1,0]", rose.show { it.fix().orNull() })
    val hoisted = GenT.mFunctor().run { draw.hoist(Id.monad(), toOption) }.fix().runGen(Seed(3), 10)
    assertEquals(draw.show(3), hoisted.show { it.fix().value().fix().orNull()?.orNull() })
  }

  @Test
  fun `distributeT swaps Rose and OptionT either way`() {
    val roseOverOptionT = Rose.monadTransDistributive().run {
      node(2, 1, null).distributeT(Id.monad(), OptionT.monad(Rose.monad(Id.monad())), OptionT.monadTrans(), OptionT.mFunctor())
    }.fix().value().fix()
    // The null shrink turns into a None value after the swap.
    assertEquals("Some(2)[Some(1),None]", roseOverOptionT.show { it.value() })
    val optionTOverRose = OptionT.monadTransDistributive().run {
      OptionT(idRose<Option<Int>>(Some(2), None)).distributeT(Id.monad(), Rose.monad(OptionT.monad(Id.monad())), Rose.monadTrans(), Rose.mFunctor())
    }.fix()
    // The None shrink becomes a discard after the swap.
    assertEquals("2[-]", optionTOverRose.show())
  }
}
