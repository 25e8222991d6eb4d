/*
 * Splits a root container's widgets into groups linked by anchor connections and, when bit 0x20 of
 * R0() is set, measures and places each group by walking those links. a() resets every widget, has
 * k() flood each unvisited widget into a group, merging groups that meet, measures each group per
 * direction with c() and d(), fixes WRAP_CONTENT root sizes to the largest group extent, then
 * places widgets with i() and l(). Widgets hitting a case k() does not resolve are flagged by f(),
 * which clears their b0 and the root's D0; when wrap sizes are needed such a case aborts, and j()
 * replaces all groups with one group of every widget. Direction n uses the anchors A[2n] and
 * A[2n+1].
 */
package u;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    public static void a(g_2 rootWidgetContainer) {
        // Without bit 0x20 in R0() no analysis runs and every widget lands in the single group
        // from j().
        if ((rootWidgetContainer.R0() & 0x20) != 0x20) {
            j(rootWidgetContainer);
            return;
        }

        // D0 starts true and is cleared by f() or a failed traversal; x0, y0 and z0 become true
        // again only when a wrap size is fixed below.
        rootWidgetContainer.D0 = true;
        rootWidgetContainer.x0 = false;
        rootWidgetContainer.y0 = false;
        rootWidgetContainer.z0 = false;

        List<f_2> widgets = rootWidgetContainer.k0;
        List<h_2> widgetGroups = rootWidgetContainer.w0;
        boolean horizontalWrap = rootWidgetContainer.s() == f_2.b_2.WRAP_CONTENT;
        boolean verticalWrap = rootWidgetContainer.B() == f_2.b_2.WRAP_CONTENT;
        boolean determineWrapSizes = horizontalWrap || verticalWrap;
        // Groups and each widget's p are reset first, because k() treats a non-null p as already
        // visited and would merge into stale groups.
        widgetGroups.clear();
        for (f_2 widget : widgets) {
            widget.p = null;
            widget.d0 = false;
            widget.S();
        }
        for (f_2 widget : widgets) {
            // Widgets already pulled into a group are skipped; a later start that reaches an
            // earlier group merges that group into its own inside k().
            if (widget.p == null) {
                if (!b(widget, widgetGroups, determineWrapSizes)) {
                    // A failed traversal drops all partial groups, including the one b() already
                    // added, by rebuilding the single fallback group.
                    j(rootWidgetContainer);
                    rootWidgetContainer.D0 = false;
                    return;
                }
            }
        }

        int maxWidth = 0;
        int maxHeight = 0;
        // The wrap size is the largest extent any group reached, e.g. groups measuring 120 and 300
        // give 300; c() also caches each value in group.e.
        for (h_2 group : widgetGroups) {
            maxWidth = Math.max(maxWidth, c(group, 0));
            maxHeight = Math.max(maxHeight, c(group, 1));
        }
        if (horizontalWrap) {
            // A wrapped axis is switched to FIXED at that extent, and A0 or B0 keeps the measured
            // value.
            rootWidgetContainer.g0(f_2.b_2.FIXED);
            rootWidgetContainer.y0(maxWidth);
            rootWidgetContainer.x0 = true;
            rootWidgetContainer.y0 = true;
            rootWidgetContainer.A0 = maxWidth;
        }
        if (verticalWrap) {
            rootWidgetContainer.u0(f_2.b_2.FIXED);
            rootWidgetContainer.b0(maxHeight);
            rootWidgetContainer.x0 = true;
            rootWidgetContainer.z0 = true;
            rootWidgetContainer.B0 = maxHeight;
        }

        // Placement runs after any wrap sizes are fixed, so l() receives the root's D() and r()
        // read after those updates.
        i(widgetGroups, 0, rootWidgetContainer.D());
        i(widgetGroups, 1, rootWidgetContainer.r());
    }

    public static boolean b(f_2 first, List<h_2> groups, boolean determineWrapSizes) {
        // The group is listed before traversal, so a failing k() leaves it in the list; a() then
        // clears the list through j().
        h_2 group = new h_2(new ArrayList<>(), true);
        groups.add(group);
        return k(first, group, groups, determineWrapSizes);
    }

    public static void i(List<h_2> widgetGroups, int direction, int parentSize) {
        for (int groupIndex = 0, widgetGroupsSize = widgetGroups.size(); groupIndex < widgetGroupsSize; groupIndex++) {
            h_2 group = widgetGroups.get(groupIndex);
            // Only widgets still marked b0 are placed; f() clears b0 for widgets in unresolved
            // cases.
            for (f_2 widget : group.c(direction)) {
                if (!widget.b0) {
                    continue;
                }
                l(widget, direction, parentSize);
            }
        }
    }

    public static void l(f_2 widget, int direction, int parentSize) {
        // Direction 0 uses A[0] and A[1], direction 1 uses A[2] and A[3].
        int start = direction * 2;
        int end = start + 1;
        e_2 startAnchor = widget.A[start];
        e_2 endAnchor = widget.A[end];
        boolean leftConnectTarget = startAnchor.d != null;
        boolean rightConnectTarget = endAnchor.d != null;

        // is connected on both sides -> center
        if (leftConnectTarget && rightConnectTarget) {
            // With both ends connected the start is the start anchor's d() plus the bias share
            // from e(), e.g. margin 10 and offset 135 give 145.
            int offset = e(widget, direction);
            k_2.e(widget, direction, offset + startAnchor.d());
        } // else if existing match_constraint and aspectRatio defined, apply the defined scale
        else if (widget.G != 0 && widget.o(direction) == f_2.b_2.MATCH_CONSTRAINT) {
            // g() applies the G-derived size first; the end anchor's node then takes the start
            // node as f and dimension as g, and the widget spans x to x+dimension, e.g. 40 and 300
            // give 40..340.
            int dimension = g(widget);
            int x = (int) widget.A[start].f().g;
            endAnchor.f().f = startAnchor.f();
            endAnchor.f().g = dimension;
            endAnchor.f().b = 1;
            widget.Z(x, x + dimension, direction);
        } else {
            // otherwise position it from the end of the container
            int width = parentSize - widget.v(direction);
            // Example: parentSize 500, v(direction) 20 and t(direction) 100 give 380, so Z
            // receives 380..480.
            width -= widget.t(direction);
            widget.Z(width, width + widget.t(direction), direction);

            k_2.e(widget, direction, width);
        }
    }

    /**
     * In this class it is called only when G is nonzero, so the division is defined; H picks
     * multiply or divide, e.g. r() 200 and G 1.5 give 300, or 133 after truncation. The s() case
     * wins when both are MATCH_CONSTRAINT, and -1 is returned with nothing changed when neither
     * is.
     */
    public static int g(f_2 widget) {
        int dimension = -1;
        if (widget.s() == f_2.b_2.MATCH_CONSTRAINT) {
            dimension = (widget.H == 0) ? (int) (widget.r() * widget.G) : (int) (widget
                    .r() / widget.G);
            widget.y0(dimension);
        } else if (widget.B() == f_2.b_2.MATCH_CONSTRAINT) {
            dimension = (widget.H == 1) ? (int) (widget.D() * widget.G) : (int) (widget
                    .D() / widget.G);
            widget.b0(dimension);
        }
        return dimension;
    }

    public static int e(f_2 widget, int direction) {
        int start = direction * 2;
        e_2 startAnchor = widget.A[start];
        e_2 endAnchor = widget.A[start + 1];
        // Nonzero only when both anchors target anchors owned by widget.D: free space times bias V
        // or W, truncated, e.g. container 400, margins 10 and 20, size 100, bias 0.5 give 135.
        if (startAnchor.d != null && startAnchor.d.b == widget.D && endAnchor.d != null && endAnchor.d.b == widget.D) {
            int containerDimension = widget.D.t(direction);
            float bias = direction == 0 ? widget.V : widget.W;
            int size = widget.t(direction);
            return (int) ((containerDimension - startAnchor.d() - endAnchor.d() - size) * bias);
        }
        return 0;
    }

    public static int c(h_2 group, int direction) {
        int start = direction * 2;

        List<f_2> widgets = group.b(direction);

        int max = 0;
        int count = widgets.size();
        for (int i = 0; i < count; i++) {
            f_2 widget = widgets.get(i);
            e_2[] anchors = widget.A;
            // A widget is start-flow unless only its end anchor is connected; one with no
            // connections is start-flow too.
            boolean startFlow = (anchors[start + 1].d == null) ||
                    ((anchors[start].d != null) && (anchors[start + 1].d != null));
            max = Math.max(max, d(widget, direction, startFlow, 0));
        }
        // The extent is cached per direction in group.e before a() reads the return value.
        group.e[direction] = max;
        return max;
    }

    /**
     * Recursively places first and everything hanging off its anchors in one direction from
     * startOffset, returning its anchor offset plus the farthest reach of its size and dependents.
     * Example, direction 0, start-flow, margin 8, e() 0, D() 100, no dependents: placed at 8..108
     * and returns 108.
     */
    public static int d(f_2 first, int direction, boolean startFlow, int startOffset) {

        // Widgets flagged by f() contribute nothing and are not positioned.
        if (!first.b0) {
            return 0;
        }

        // Baseline handling applies only in direction 1 and only when w has a target.
        boolean hasBaseline = first.w.d != null && direction == 1;

        int markerOffset;
        int markerOffsetEnd;
        int startIndex;
        int endIndex;
        if (startFlow) {
            // The marker pair splits r() at j(), e.g. r() 40 and j() 30 give 30 and 10; end-flow
            // swaps the pair and the anchor indices.
            markerOffset = first.j();
            markerOffsetEnd = first.r() - first.j();
            startIndex = direction * 2;
            endIndex = startIndex + 1;
        } else {
            markerOffset = first.r() - first.j();
            markerOffsetEnd = first.j();
            endIndex = direction * 2;
            startIndex = endIndex + 1;
        }

        // when only the end side is connected, walk in the opposite direction
        int scale;
        e_2[] anchors = first.A;
        // A widget tied only at its end walks backwards: scale -1 negates margin and size, and the
        // indices are swapped again.
        if (anchors[endIndex].d != null && anchors[startIndex].d == null) {
            scale = -1;
            int swap = endIndex;
            endIndex = startIndex;
            startIndex = swap;
        } else {
            scale = 1;
        }

        int baseOffset = hasBaseline ? startOffset - markerOffset : startOffset;
        int anchorOffset = anchors[startIndex].d() * scale + e(first, direction);
        int computedStartOffset = baseOffset + anchorOffset;
        // w is the signed size, so with scale -1 a size of 100 puts end-side dependents at
        // computedStartOffset - 100.
        int w = (direction == 0 ? first.D() : first.r()) * scale;
        int max = 0;
        // Every node in the start anchor node's a list must be an m_2; its c.b owner is placed
        // from computedStartOffset.
        for (o_2 resolutionNode : first.A[startIndex].f().a) {
            m_2 anchor = (m_2) resolutionNode;
            max = Math.max(max, d(anchor.c.b, direction, startFlow, computedStartOffset));
        }
        int max2 = 0;
        // Dependents on the end anchor start one signed size further along.
        for (o_2 resolutionNode : first.A[endIndex].f().a) {
            m_2 anchor = (m_2) resolutionNode;
            max2 = Math.max(max2, d(anchor.c.b, direction, startFlow, w + computedStartOffset));
        }
        // With a baseline both reaches shift by the marker split; otherwise the widget's own
        // signed size is added to the end-side reach.
        if (hasBaseline) {
            max -= markerOffset;
            max2 += markerOffsetEnd;
        } else {
            max2 += (direction == 0 ? first.D() : first.r()) * scale;
        }
        int value = 0;
        // Direction 1 also follows widgets hanging off the baseline anchor w, offset by
        // markerOffset, or by the negated markerOffsetEnd when reversed.
        if (direction == 1) {
            for (o_2 node : first.w.f().a) {
                m_2 anchor = (m_2) node;
                if (scale == 1) {
                    value = Math.max(value, d(anchor.c.b, direction, startFlow, markerOffset + computedStartOffset));
                } else {
                    value = Math.max(value, d(anchor.c.b, direction, startFlow, markerOffsetEnd * scale + computedStartOffset));
                }
            }
            if (first.w.f().a.size() > 0 && !hasBaseline) {
                if (scale == 1) {
                    value += markerOffset;
                } else {
                    value -= markerOffsetEnd;
                }
            }
        }
        // Extent is the anchor offset plus the farthest of the start-side, end-side and baseline
        // reaches.
        int n = anchorOffset + Math.max(max, Math.max(max2, value));

        int currentOffset;
        int endOffset;
        // Reversing keeps currentOffset the smaller value while the size is positive, e.g. offset
        // 8 and size 100 give -92 and 8.
        if (scale == -1) {
            currentOffset = w + computedStartOffset;
            endOffset = computedStartOffset;
        } else {
            currentOffset = computedStartOffset;
            endOffset = w + computedStartOffset;
        }

        // Start-flow widgets are positioned directly; the others go to their group through p.a and
        // only get q0, which needs p set by k() first.
        if (startFlow) {
            k_2.e(first, direction, currentOffset);
            first.Z(currentOffset, endOffset, direction);
        } else {
            first.p.a(first, direction);
            first.q0(currentOffset, direction);
        }
        // Widgets whose size depends on G, or attached to their parent at both ends, are also
        // handed to their group through p.a.
        if (first.o(direction) == f_2.b_2.MATCH_CONSTRAINT &&
                first.G != 0) {
            first.p.a(first, direction);
        }
        if (first.A[startIndex].d != null &&
                first.A[endIndex].d != null) {
            f_2 parent = first.u();
            if ((first.A[startIndex].d.b == parent) &&
                    (first.A[endIndex].d.b == parent)) {
                first.p.a(first, direction);
            }
        }
        return n;
    }

    /**
     * Fallback used by a(): discards every group and keeps one built over the full k0 list.
     */
    public static void j(g_2 rootWidgetContainer) {
        rootWidgetContainer.w0.clear();
        rootWidgetContainer.w0.add(0, new h_2(rootWidgetContainer.k0));
    }

    // adds the widget and everything connected to it to the group
    public static boolean k(f_2 first, h_2 group, List<h_2> groups, boolean determineWrapSizes) {
        // Returns false only to abort grouping, which happens only when determineWrapSizes is set;
        // every other path returns true.
        if (first == null) {
            return true;
        }
        first.c0 = false;
        // first.u() must be a g_2, or this cast throws ClassCastException.
        g_2 rootWidgetContainer = (g_2) first.u();
        h_2 currentGroup = first.p;
        if (currentGroup != null) {
            // Reaching a widget already in this group ends the branch, which stops anchor cycles
            // from recursing forever.
            if (currentGroup == group) {
                return true;
            }
            // merge the widget's existing group into this one
            group.a.addAll(currentGroup.a);
            group.f.addAll(first.p.f);
            group.g.addAll(first.p.g);
            // The merged group keeps d true only if both groups had it.
            if (!first.p.d) {
                group.d = false;
            }
            // The absorbed group leaves the list and its members are repointed; first.p is read
            // once for the loop, so repointing first inside it does not change the list being
            // iterated. That group was already walked, so no recursion follows.
            groups.remove(first.p);
            for (f_2 widget : first.p.a) {
                widget.p = group;
            }
            return true;
        }

        // A new widget is marked b0 and joins the group before its anchors are followed, so a
        // cycle back to it stops at the check above.
        first.b0 = true;
        group.a.add(first);
        first.p = group;

        boolean hasLeft = first.s.d != null;
        boolean hasTop = first.t_3.d != null;
        boolean hasRight = first.u_3.d != null;
        boolean hasBottom = first.v.d != null;
        boolean hasBaseline = first.w.d != null;
        boolean hasCenterX = first.z.d != null;

        // A widget with no connections is flagged through f(), and with wrap sizes requested the
        // whole grouping fails.
        if (!hasLeft && !hasRight && !hasTop && !hasBottom && !hasBaseline && !hasCenterX) {
            f(rootWidgetContainer, first, group);
            if (determineWrapSizes) {
                return false;
            }
        }
        // Both ends connected on this axis fails under wrap sizes; otherwise the widget is flagged
        // unless both targets belong to u().
        if (hasTop && hasBottom) {
            rootWidgetContainer.B();
            if (determineWrapSizes) {
                f(rootWidgetContainer, first, group);
                return false;
            }
            if ((first.t_3.d.b != first.u()) ||
                    (first.v.d.b != first.u())) {
                f(rootWidgetContainer, first, group);
            }
        }
        // Same rule for the s and u_3 pair.
        if (hasLeft && hasRight) {
            rootWidgetContainer.s();
            if (determineWrapSizes) {
                f(rootWidgetContainer, first, group);
                return false;
            }
            if ((first.s.d.b != first.u()) ||
                    (first.u_3.d.b != first.u())) {
                f(rootWidgetContainer, first, group);
            }
        }
        // properly determine size, based on ratio...
        if (first.s() == f_2.b_2.MATCH_CONSTRAINT
                ^ first.B() == f_2.b_2.MATCH_CONSTRAINT) {
            // Exactly one of s() and B() is MATCH_CONSTRAINT here; a nonzero G lets g() derive
            // that size, while G of 0 flags the widget.
            if (first.G != 0) {
                g(first);
            } else {
                if (first.s() == f_2.b_2.MATCH_CONSTRAINT ||
                        first.B() == f_2.b_2.MATCH_CONSTRAINT) {
                    f(rootWidgetContainer, first, group);
                    if (determineWrapSizes) {
                        return false;
                    }
                }
            }
        } else {
            // Both MATCH_CONSTRAINT is flagged and fails under wrap sizes; neither passes
            // unchanged.
            if (first.s() == f_2.b_2.MATCH_CONSTRAINT ||
                    first.B() == f_2.b_2.MATCH_CONSTRAINT) {
                f(rootWidgetContainer, first, group);
                if (determineWrapSizes) {
                    return false;
                }
            }
        }

        // horizontally unconnected or connected only to the container
        e_2 leftTarget = first.s.d;
        e_2 rightTarget = first.u_3.d;
        // Each side's target must be absent or owned by first.D; such widgets go into group.f
        // unless z is connected or they are an i_2 or j_2.
        boolean horizontalFromParent = (leftTarget == null && rightTarget == null)
                || (leftTarget != null && leftTarget.b == first.D && rightTarget == null)
                || (rightTarget != null && rightTarget.b == first.D && leftTarget == null)
                || (leftTarget != null && leftTarget.b == first.D
                        && rightTarget != null && rightTarget.b == first.D);
        if (horizontalFromParent) {
            boolean onlyCenterHorizontal = first.z.d == null;
            if (onlyCenterHorizontal && !(first instanceof i_2) && !(first instanceof j_2)) {
                group.f.add(first);
            }
        }

        // vertically unconnected or connected only to the container
        e_2 topTarget = first.t_3.d;
        e_2 bottomTarget = first.v.d;
        // Same test on t_3 and v feeds group.g, which also excludes widgets with a w target.
        boolean verticalFromParent = (topTarget == null && bottomTarget == null)
                || (topTarget != null && topTarget.b == first.D && bottomTarget == null)
                || (bottomTarget != null && bottomTarget.b == first.D && topTarget == null)
                || (topTarget != null && topTarget.b == first.D
                        && bottomTarget != null && bottomTarget.b == first.D);
        if (verticalFromParent) {
            boolean onlyCenterVertical = first.z.d == null && first.w.d == null;
            if (onlyCenterVertical && !(first instanceof i_2) && !(first instanceof j_2)) {
                group.g.add(first);
            }
        }

        // A j_2 is itself flagged and fails under wrap sizes; otherwise its first l0 entries of k0
        // join this group, and any failure there fails the whole walk.
        if (first instanceof j_2) {
            f(rootWidgetContainer, first, group);
            if (determineWrapSizes) {
                return false;
            }
            j_2 helper = (j_2) first;
            for (int i = 0; i < helper.l0; ++i) {
                f_2 widget = helper.k0[i];
                if (!k(widget, group, groups, determineWrapSizes)) {
                    return false;
                }
            }
        }

        // Each anchor whose target's owner is not u() pulls that owner into this group; anchors
        // aimed at u() add nothing, so the parent is never grouped.
        for (int i = 0, count = first.A.length; i < count; i++) {
            e_2 anchor = first.A[i];
            if (anchor.d != null && anchor.d.b != first.u()) {
                // A CENTER anchor is flagged and fails under wrap sizes; other types pass their
                // node to the target through h().
                if (anchor.c == e_2.d_2.CENTER) {
                    f(rootWidgetContainer, first, group);
                    if (determineWrapSizes) {
                        return false;
                    }
                } else {
                    h(anchor);
                }
                if (!k(anchor.d.b, group, groups, determineWrapSizes)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only one-way links pass this anchor's node to the target node's a(...); a target whose d
     * points back at this anchor is skipped.
     */
    public static void h(e_2 anchor) {
        m_2 node = anchor.f();
        if (anchor.d != null) {
            if (anchor.d.d != anchor) {
                anchor.d.f().a(node);
            }
        }
    }

    /**
     * Marks an unresolved case: the group's d and the root's D0 become false, and first's b0 false
     * so i() and d() skip it, while the widget stays in its group.
     */
    public static void f(g_2 rootWidgetContainer, f_2 first, h_2 group) {
        group.d = false;
        rootWidgetContainer.D0 = false;
        first.b0 = false;
    }
}
