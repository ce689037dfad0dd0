/*
 * Holds the four settings of a property run as a data class whose fields are single-Int wrapper
 * types, and builds Arrow optics to read and rebuild it. An Iso converts the whole config to and
 * from a Tuple4 of its wrappers. One Lens per field reads that field and writes it through copy,
 * leaving the other three as they were. Each field also gets extensions on Iso, Lens, Optional,
 * Prism, Getter, Setter, Traversal and Fold focused on PropertyConfig, so one chain can reach a
 * single field from a larger structure; every optic is built anew on each property read and no
 * state is shared.
 */
package arrow.check.property

import arrow.core.Tuple4
import arrow.optics.Fold
import arrow.optics.Getter
import arrow.optics.PIso
import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PPrism
import arrow.optics.PSetter
import arrow.optics.PTraversal

/**
 * The empty companion object lets the extension properties below be called as PropertyConfig.iso,
 * PropertyConfig.shrinkLimit and so on, and the generated copy method is what every lens uses to
 * write.
 */
data class PropertyConfig(
  val terminationCriteria: TerminationCriteria,
  val maxDiscardRatio: DiscardRatio,
  val shrinkLimit: ShrinkLimit,
  val shrinkRetries: ShrinkRetries
) { companion object }

/**
 * Each wrapper holds one Int with no range check, so zero or negative values pass through
 * unchanged; having four distinct types stops the four Ints from being passed to PropertyConfig in
 * the wrong order.
 */
data class TerminationCriteria(val testLimit: Int)
data class DiscardRatio(val ratio: Int)
data class ShrinkLimit(val limit: Int)
data class ShrinkRetries(val retries: Int)

/**
 * get lists the fields in constructor order and reverseGet destructures the tuple back in that
 * same order, so the round trip is exact; because all four element types differ, putting either
 * side out of order fails to compile instead of swapping values.
 */
inline val PropertyConfig.Companion.iso: PIso<PropertyConfig, PropertyConfig, Tuple4<TerminationCriteria, DiscardRatio, ShrinkLimit, ShrinkRetries>, Tuple4<TerminationCriteria, DiscardRatio, ShrinkLimit, ShrinkRetries>>
  get() = PIso(
    { Tuple4(it.terminationCriteria, it.maxDiscardRatio, it.shrinkLimit, it.shrinkRetries) },
    { (terminationCriteria, maxDiscardRatio, shrinkLimit, shrinkRetries) -> PropertyConfig(terminationCriteria, maxDiscardRatio, shrinkLimit, shrinkRetries) }
  )

/**
 * Writing returns a new config and leaves the given one as it was, e.g. setting
 * TerminationCriteria(200) on a config with testLimit 100 yields a copy with 200 and the same
 * other three fields.
 */
inline val PropertyConfig.Companion.terminationCriteria: PLens<PropertyConfig, PropertyConfig, TerminationCriteria, TerminationCriteria>
  get() = PLens(PropertyConfig::terminationCriteria) { propertyConfig, value -> propertyConfig.copy(terminationCriteria = value) }

/**
 * The + operator composes optics; an Iso followed by a Lens is still a Lens, because both always
 * have exactly one focus.
 */
inline val <S> PIso<S, S, PropertyConfig, PropertyConfig>.terminationCriteria: PLens<S, S, TerminationCriteria, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

inline val <S> PLens<S, S, PropertyConfig, PropertyConfig>.terminationCriteria: PLens<S, S, TerminationCriteria, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

/**
 * The result stays an Optional: when the outer optic finds no PropertyConfig, reading gives
 * nothing and setting returns the source unchanged.
 */
inline val <S> POptional<S, S, PropertyConfig, PropertyConfig>.terminationCriteria: POptional<S, S, TerminationCriteria, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

/**
 * A Prism plus a Lens can only be an Optional, since the prism may not match and a lone
 * TerminationCriteria is not enough to build a whole PropertyConfig.
 */
inline val <S> PPrism<S, S, PropertyConfig, PropertyConfig>.terminationCriteria: POptional<S, S, TerminationCriteria, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

/**
 * Composing with a Getter gives read-only access; no write path exists.
 */
inline val <S> Getter<S, PropertyConfig>.terminationCriteria: Getter<S, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

/**
 * Composing with a Setter gives write-only access, modifying the field without exposing a read.
 */
inline val <S> PSetter<S, S, PropertyConfig, PropertyConfig>.terminationCriteria: PSetter<S, S, TerminationCriteria, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

/**
 * Focuses the field of every PropertyConfig the traversal visits; with zero targets a modify
 * returns the source unchanged.
 */
inline val <S> PTraversal<S, S, PropertyConfig, PropertyConfig>.terminationCriteria: PTraversal<S, S, TerminationCriteria, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

inline val <S> Fold<S, PropertyConfig>.terminationCriteria: Fold<S, TerminationCriteria>
  get() = this + (PropertyConfig.terminationCriteria)

/**
 * Same pattern as the terminationCriteria group, for maxDiscardRatio.
 */
inline val PropertyConfig.Companion.maxDiscardRatio: PLens<PropertyConfig, PropertyConfig, DiscardRatio, DiscardRatio>
  get() = PLens(PropertyConfig::maxDiscardRatio) { propertyConfig, value -> propertyConfig.copy(maxDiscardRatio = value) }

inline val <S> PIso<S, S, PropertyConfig, PropertyConfig>.maxDiscardRatio: PLens<S, S, DiscardRatio, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> PLens<S, S, PropertyConfig, PropertyConfig>.maxDiscardRatio: PLens<S, S, DiscardRatio, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> POptional<S, S, PropertyConfig, PropertyConfig>.maxDiscardRatio: POptional<S, S, DiscardRatio, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> PPrism<S, S, PropertyConfig, PropertyConfig>.maxDiscardRatio: POptional<S, S, DiscardRatio, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> Getter<S, PropertyConfig>.maxDiscardRatio: Getter<S, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> PSetter<S, S, PropertyConfig, PropertyConfig>.maxDiscardRatio: PSetter<S, S, DiscardRatio, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> PTraversal<S, S, PropertyConfig, PropertyConfig>.maxDiscardRatio: PTraversal<S, S, DiscardRatio, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

inline val <S> Fold<S, PropertyConfig>.maxDiscardRatio: Fold<S, DiscardRatio>
  get() = this + (PropertyConfig.maxDiscardRatio)

/**
 * Same pattern again, for shrinkLimit.
 */
inline val PropertyConfig.Companion.shrinkLimit: PLens<PropertyConfig, PropertyConfig, ShrinkLimit, ShrinkLimit>
  get() = PLens(PropertyConfig::shrinkLimit) { propertyConfig, value -> propertyConfig.copy(shrinkLimit = value) }

inline val <S> PIso<S, S, PropertyConfig, PropertyConfig>.shrinkLimit: PLens<S, S, ShrinkLimit, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> PLens<S, S, PropertyConfig, PropertyConfig>.shrinkLimit: PLens<S, S, ShrinkLimit, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> POptional<S, S, PropertyConfig, PropertyConfig>.shrinkLimit: POptional<S, S, ShrinkLimit, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> PPrism<S, S, PropertyConfig, PropertyConfig>.shrinkLimit: POptional<S, S, ShrinkLimit, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> Getter<S, PropertyConfig>.shrinkLimit: Getter<S, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> PSetter<S, S, PropertyConfig, PropertyConfig>.shrinkLimit: PSetter<S, S, ShrinkLimit, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> PTraversal<S, S, PropertyConfig, PropertyConfig>.shrinkLimit: PTraversal<S, S, ShrinkLimit, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

inline val <S> Fold<S, PropertyConfig>.shrinkLimit: Fold<S, ShrinkLimit>
  get() = this + (PropertyConfig.shrinkLimit)

/**
 * Same pattern for shrinkRetries, the last field and the last member of the tuple.
 */
inline val PropertyConfig.Companion.shrinkRetries: PLens<PropertyConfig, PropertyConfig, ShrinkRetries, ShrinkRetries>
  get() = PLens(PropertyConfig::shrinkRetries) { propertyConfig, value -> propertyConfig.copy(shrinkRetries = value) }

inline val <S> PIso<S, S, PropertyConfig, PropertyConfig>.shrinkRetries: PLens<S, S, ShrinkRetries, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

inline val <S> PLens<S, S, PropertyConfig, PropertyConfig>.shrinkRetries: PLens<S, S, ShrinkRetries, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

inline val <S> POptional<S, S, PropertyConfig, PropertyConfig>.shrinkRetries: POptional<S, S, ShrinkRetries, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

inline val <S> PPrism<S, S, PropertyConfig, PropertyConfig>.shrinkRetries: POptional<S, S, ShrinkRetries, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

inline val <S> Getter<S, PropertyConfig>.shrinkRetries: Getter<S, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

inline val <S> PSetter<S, S, PropertyConfig, PropertyConfig>.shrinkRetries: PSetter<S, S, ShrinkRetries, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

inline val <S> PTraversal<S, S, PropertyConfig, PropertyConfig>.shrinkRetries: PTraversal<S, S, ShrinkRetries, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)

/**
 * Read-only fold over the shrinkRetries of every PropertyConfig the outer fold reaches.
 */
inline val <S> Fold<S, PropertyConfig>.shrinkRetries: Fold<S, ShrinkRetries>
  get() = this + (PropertyConfig.shrinkRetries)
