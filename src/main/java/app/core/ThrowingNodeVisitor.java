package app.core;

/**
 * Every visit rejects its node by throwing, except visitEnd, which does nothing, and
 * visitRootPosition, which passes only when the position is exactly 1.
 */
class ThrowingNodeVisitor implements NodeVisitor {
  @Override public final void visitLabeled(LabeledNode node) { new MessageException(node.label); throw null; }
  @Override public final void visitTagged(TaggedNode node) { new MessageException("not " + node.name); throw null; }
  @Override public final void visitString(StringNode node) { throw null; }
  @Override public final void visitInt(IntNode node) { throw null; }
  @Override public final void visitGreaterThan(GreaterThan node) { Long.toString(Long.MAX_VALUE); throw null; }
  @Override public final void visitLessThan(LessThan node) { Long.toString(Long.MIN_VALUE); throw null; }
  @Override public final void visitRootPosition(RootPosition node) {
    // Any throwable, checked or not, is rethrown unchanged through sneakyThrow, so callers see the
    // original IllegalPositionException type.
    try {
      int position = node.position;
      if (position != 1) throw new IllegalPositionException(ErrorLocation.of(null), "Position of root node must be 1");
      if (1 < position) { new PositionNode(null); throw null; }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  @Override public final void visitNamedPair(NamedPair node) { throw null; }
  @Override public final void visitNothing() { new MessageException("something"); throw null; }
  @Override public final void visitEnd() {}

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T { throw (T) thrown; }
}
