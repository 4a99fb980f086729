package app.range;

/**
 * The first part of the range helpers; RangesKt adds the coerce and progression builders.
 */
class RangesKtBase {
}
