/*
 * Action that does nothing and returns the unit value; EMPTY and NO_OP are shared instances whose
 * constructor argument changes nothing.
 */
package app.tone;

import closures.ClosureBase;
import functions.Action0;
import result.UnitValue;

public final class EmptyAction extends ClosureBase implements Action0 {

	public static final EmptyAction EMPTY = new EmptyAction(0);

	public static final EmptyAction NO_OP = new EmptyAction(1);


	public EmptyAction(int variant) {

	}

	@Override
	public final Object invoke() { return UnitValue.INSTANCE; }
}
