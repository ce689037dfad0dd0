/*
 * Trees from node and gen ignore seed and size. show and root run the Id and OptionT layers, where
 * an absent value reads as null.
 */
package arrow.check

import arrow.Kind
import arrow.check.gen.GenT
import arrow.check.gen.GenTOf
import arrow.check.gen.Node
import arrow.check.gen.Rose
import arrow.check.gen.Seed
import arrow.check.gen.fix
import arrow.core.ForId
import arrow.core.Id
import arrow.core.extensions.id.monad.monad
import arrow.core.value
import arrow.mtl.OptionT
import arrow.mtl.OptionTPartialOf
import arrow.mtl.fix

// Test and example helpers: build small trees over Id and print them as "value[shrinks]", "-" for a discard.

fun <A> node(value: A, vararg shrinks: A?): Rose<OptionTPartialOf<ForId>, A> =
  Rose(OptionT.just(Id.monad(), Node(value, shrinks.asSequence().map { it?.let { s -> node(s) } ?: discard() })))

fun <A> discard(): Rose<OptionTPartialOf<ForId>, A> = Rose(OptionT.none(Id.monad()))

fun <A> gen(value: A, vararg shrinks: A?): GenT<ForId, A> = GenT { _, _ -> node(value, *shrinks) }

/**
 * run returns null for a discard; removeSuffix drops the empty brackets of a leaf, so a 2 with no
 * shrinks prints as 2.
 */
fun <M, A> Rose<M, A>.show(run: (Kind<M, Node<M, A>>) -> Node<M, A>?): String =
  run(runRose)?.let { n -> "${n.value}" + n.shrinks.joinToString(",", "[", "]") { it.show(run) }.removeSuffix("[]") } ?: "-"

fun <A> Rose<OptionTPartialOf<ForId>, A>.show(): String = show { it.fix().value().value().orNull() }

/**
 * Runs at size 10, and the seed defaults to 1.
 */
fun <A> GenTOf<ForId, A>.show(seed: Long = 1): String = fix().runGen(Seed(seed), 10).show()

/**
 * Null when the root is discarded.
 */
fun <A> GenTOf<ForId, A>.root(): A? = fix().runGen(Seed(1), 10).runRose.fix().value().value().orNull()?.value
