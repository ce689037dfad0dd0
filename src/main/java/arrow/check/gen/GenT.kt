package arrow.check.gen

import arrow.Kind
import arrow.core.Tuple2
import arrow.mtl.OptionTPartialOf
import arrow.typeclasses.Monad

/**
 * Immutable and splittable: the same seed always splits into the same two seeds.
 */
data class Seed(val value: Long) {
  fun split(): Tuple2<Seed, Seed> = Tuple2(Seed(mix(value + GAMMA)), Seed(mix(value + GAMMA + GAMMA)))

  private companion object {
    const val GAMMA = -7046029254386353131L

    fun mix(seed: Long): Long {
      val z = (seed xor (seed ushr 30)) * -4658895280553007687L
      val y = (z xor (z ushr 27)) * -7723592293110705685L
      return y xor (y ushr 31)
    }
  }
}

class ForRose private constructor() { companion object }
typealias RoseOf<M, A> = Kind<RosePartialOf<M>, A>
typealias RosePartialOf<M> = Kind<ForRose, M>

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <M, A> RoseOf<M, A>.fix(): Rose<M, A> = this as Rose<M, A>

// A node: its value and the lazily built shrinks of that value.
data class Node<M, A>(val value: A, val shrinks: Sequence<Rose<M, A>>)

data class Rose<M, A>(val runRose: Kind<M, Node<M, A>>) : RoseOf<M, A> { companion object }

class ForGenT private constructor() { companion object }
typealias GenTOf<M, A> = Kind<GenTPartialOf<M>, A>
typealias GenTPartialOf<M> = Kind<ForGenT, M>

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <M, A> GenTOf<M, A>.fix(): GenT<M, A> = this as GenT<M, A>

/**
 * From a seed and a size to a rose tree; None in its OptionT layer means the value was discarded.
 */
data class GenT<M, A>(val runGen: (Seed, Int) -> Rose<OptionTPartialOf<M>, A>) : GenTOf<M, A> { companion object }

interface MonadGen<M, B> : Monad<M> {
  fun BM(): Monad<B>
  fun <A> Kind<M, A>.toGenT(): GenT<B, A>
  fun <A> GenT<B, A>.fromGenT(): Kind<M, A>
}
