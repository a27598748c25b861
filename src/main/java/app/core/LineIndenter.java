package app.core;

import app.core.mh1;
import app.core.oc1;
import app.core.ow0;
import app.core.qn0;
import app.core.s11;

@oc1
final class LineIndenter extends s11<String> implements qn0<String, String> {

	/**
	 * Fixed per instance, so every line passed to invoke is combined with the same indent.
	 */
	final String indent;

	public LineIndenter(String indent) {
		super(1);
		this.indent = indent;
	}

	@Override
	@mh1
    public final String invoke(@mh1 String line) {
		ow0.e(line, "line");
		StringBuilder builder = new StringBuilder();
		return PaintFactory.finishBuilder(builder, indent, line);
	}
}
