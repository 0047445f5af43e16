package uk.ac.ox.comlab.content_cvs.strategies;

/**
 * A new strategy on every call, since a strategy keeps the results of its last difference: 1 is
 * the structural difference, 4 the structural difference with change history.
 */
public class StrategyFactory {

	public static CVS_Strategy getSVN_Strategy(int strategy) {
		if (strategy == 4)
			return new StructuralDifferenceWithHistory();
		return new StructuralDifferenceGroups();
	}
}
