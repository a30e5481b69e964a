/*
 * Steps of Scenario's field-by-field parser, from condition count through false actions.
 */
package app.complication.model;

enum ParseState {
	BeforeComparisons, Comparisons, BeforeTrueActions, TrueActions, BeforeFalseActions, FalseActions
}
