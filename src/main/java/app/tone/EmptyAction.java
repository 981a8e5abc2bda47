package app.tone;

/**
 * Does nothing. The variant is ignored, so EMPTY and NO_OP behave the same.
 */
public final class EmptyAction extends g1.c_2 implements f1.a_2 {

	public static final EmptyAction EMPTY = new EmptyAction(0);

	public static final EmptyAction NO_OP = new EmptyAction(1);


	public EmptyAction(int variant) {

	}

	@Override
	public final Object a() { return z0.e_2.a; }
}
