/*
 * Builds a shape outline Path from a ShapeAppearance in two passes over four corners, indexed
 * clockwise from top-right. The first pass asks each CornerTreatment for its corner geometry and
 * sets two matrices: a corner matrix (translate to the rectangle corner, rotate by a multiple of
 * 90°) and an edge matrix placed at that corner's mapped end point. The second pass joins corners
 * and the edges between them into outPath and reports each one to the optional PathListener. Edges
 * that need clipping are collected in innerPath, which is unioned into outPath at the end. All
 * scratch paths, arrays and matrices are fields, so one instance must not build two paths at the
 * same time.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import com.google.android.material.shape.CornerTreatment;
import androidx.annotation.RestrictTo;

public class ShapePathBuilder {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public interface PathListener {
        void onEdge(CornerPoint edge, Matrix transform, int edgeIndex);

        void onCorner(CornerPoint corner, Matrix transform, int cornerIndex);
    }

    public static final class PathConfig {
    }

    public static class Holder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization guarantees this happens only once.
         */
        public static final ShapePathBuilder instance = new ShapePathBuilder();
    }

    public static ShapePathBuilder getInstance() {
        return Holder.instance;
    }

    public final boolean clipEnabled = true;
    /**
     * Per-corner geometry and matrices, with index 0 at top-right and the rest clockwise. They are
     * created once in the constructor and reused by every build.
     */
    public final CornerPoint[] corners = new CornerPoint[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF tempPoint = new PointF();
    public final Path innerPath = new Path();
    public final Path rectPath = new Path();
    public final CornerPoint tempEdge = new CornerPoint();
    public final float[] tempPoints = new float[2];// 当前角坐标
    public final float[] tempPointsB = new float[2];// 下一个角坐标
    public final Path tempEdgePath = new Path();// 边缘路径
    public final Path cornerPath = new Path();// 拐角路径

    public ShapePathBuilder() {
        for (int i = 0; i < 4; i++) {
            corners[i] = new CornerPoint();
            cornerTransforms[i] = new Matrix();
            edgeTransforms[i] = new Matrix();
        }

    }

    public final void buildPath(
            ShapeAppearance config,
            float positionPercent,
            RectF rectF,
            PathListener listener,
            Path outPath) {
        // All three paths are rewound first so nothing from an earlier build carries over.
        // rectPath then holds only the bounds rectangle.
        outPath.rewind();
        innerPath.rewind();
        rectPath.rewind();
        rectPath.addRect(rectF, Path.Direction.CW); // 构建标准矩形路径，作为裁剪掩膜

        float[] locals = tempPoints; // 获取临时点对象
        for (int i = 0; i < 4; i++) {
            CornerTreatment transformer = null;
            // Picks the corner size for index i: 0 is top-right, 1 bottom-right, 2 bottom-left and
            // 3 top-left, the same order as the switch below.
            RectMeasurer insetGetter = i!=1 ? i!=2 ? i!=3 ? config.topRightCornerSize : config.topLeftCornerSize : config.bottomLeftCornerSize : config.bottomRightCornerSize;
            switch (i) {
                case 1: transformer = config.bottomRightCorner; break;
                case 2: transformer = config.bottomLeftCorner; break;
                case 3: transformer = config.topLeftCorner; break;
                default: transformer = config.topRightCorner; break;
            }
            CornerPoint point = corners[i];
            // The corner shape is generated in its own local frame with a 90° angle, sized by
            // measuring rectF with that corner's size object.
            transformer.getCornerPath(point, 90f, positionPercent, insetGetter.measureWidth(rectF));// 按角的尺寸生成角的形状
            // 2. 准备变换矩阵
            float next = (i + 1) % 4 * 90f;// 旋转角度：90, 180, 270, 0
            Matrix mapper = cornerTransforms[i];
            mapper.reset();
            PointF pivot = tempPoint;
            switch (i){
                case 0: pivot.set(rectF.right, rectF.top);break;
                case 1: pivot.set(rectF.right, rectF.bottom);break;
                case 2: pivot.set(rectF.left, rectF.bottom);break;
                default: pivot.set(rectF.left, rectF.top);break;
            }
            // Translate then pre-rotate, so local points are rotated first and then moved to the
            // pivot corner. For example, for i=0 a local point is turned 90° and placed at the
            // top-right corner.
            mapper.setTranslate(pivot.x, pivot.y);
            mapper.preRotate(next);
            point = corners[i];
            locals[0] = point.endX;
            locals[1] = point.endY;
            mapper.mapPoints(locals); // 映射到全局坐标
            // 第3阶段：计算下一条边的变换矩阵
            mapper = edgeTransforms[i];
            mapper.reset();
            // The edge matrix starts at this corner's end point in global coordinates with the
            // same rotation, so edge i begins where corner i ends.
            mapper.setTranslate(locals[0], locals[1]);
            mapper.preRotate(next);

        }
        for (int i = 0; i < 4; i++) {
            // 构造起始点
            CornerPoint rails = this.corners[i];
            locals[0] = rails.startX;
            locals[1] = rails.startY;
            this.cornerTransforms[i].mapPoints(locals);
            // Only the first corner starts the contour. Each later corner is joined by a line from
            // wherever the previous edge left off.
            if(i==0){
                outPath.moveTo(locals[0], locals[1]);
            } else {
                outPath.lineTo(locals[0], locals[1]);
            }
            // 绘制当前角
            corners[i].applyToPath(cornerTransforms[i], outPath);
            if (listener != null) {
                listener.onCorner(corners[i], cornerTransforms[i], i);
            }
            // 第1阶段：获取几何参数
            int j = (i + 1) % 4;

            CornerPoint r2 = corners[i];
            locals[0] = r2.endX;
            locals[1] = r2.endY;
            this.cornerTransforms[i].mapPoints(locals);

            // 获取下一个角点
            rails = corners[j];
            float[] edge2 = tempPointsB;
            edge2[0] = rails.startX;
            edge2[1] = rails.startY;
            this.cornerTransforms[j].mapPoints(edge2);

            // 计算边缘长度 (当前边的终点 到 下一条边的起点)
            float radius = Math.max((float) Math.hypot(
                    locals[0] - edge2[0],
                    locals[1] - edge2[1]
            ) - 0.001f, 0);
            // 计算边缘到中心的距离
            CornerPoint current = corners[i];
            locals[0] = current.endX;
            locals[1] = current.endY;
            this.cornerTransforms[i].mapPoints(locals);
            // For corners 0 and 2 this is the vertical distance from centerY; for 1 and 3 it is
            // the horizontal distance from centerX.
            float centerDistance = i != 1 && i != 3 ? Math.abs(rectF.centerY() - locals[1]) : Math.abs(rectF.centerX() - locals[0]);

            // 第2阶段：构建内切边缘
            float percent = positionPercent;
            // tempEdge is shared by all four edges, so it is reset before each one is built.
            CornerPoint edge = this.tempEdge;
            edge.reset(0.0F, 0.0F, 270.0F, 0.0F);
            CornerShape edgeShape = null;
            switch (i) {
                case 0:
                    edgeShape = config.rightEdge;
                    break;
                case 1:
                    edgeShape = config.bottomEdge;
                    break;
                case 2:
                    edgeShape = config.leftEdge;
                    break;
                case 3:
                    edgeShape = config.topEdge;
                    break;
                default:
                    break;
            }

            // Fills edge in its local frame from the gap length, the center distance and
            // positionPercent.
            edgeShape.buildEdge(radius, centerDistance, percent, edge);
            // 第3阶段：将切线路径附加
            Path edgePath = this.tempEdgePath;
            edgePath.reset();
            // The edge is drawn into a scratch path so it can be tested against its neighbouring
            // corners below.
            edge.applyToPath(edgeTransforms[i], edgePath);

            // 第4阶段：相交检测
            //            若需要裁剪
            if (this.clipEnabled && (edgeShape.needsClip() || isEdgeVisible(tempEdgePath, i) || isEdgeVisible(tempEdgePath, j))) {
                edgePath.op(edgePath, rectPath, Path.Op.DIFFERENCE); // 从边缘路径中减去矩形
                // 将变形后的边缘连接到内部路径
                locals[0] = edge.startX;
                locals[1] = edge.startY;
                this.edgeTransforms[i].mapPoints(locals);
                // Each edge routed here starts its own contour in innerPath at its mapped start
                // point.
                innerPath.moveTo(locals[0], locals[1]);
                edge.applyToPath(this.edgeTransforms[i], innerPath);
            } else{
                // 直接添加原始边缘到路径
                edge.applyToPath(this.edgeTransforms[i], outPath);
            }

            if (listener != null) {
                // The listener receives tempEdge, which the next iteration overwrites, so it must
                // read the edge during the call.
                listener.onEdge(this.tempEdge, this.edgeTransforms[i], i);
            }
        }

        // 闭合内外路径
        outPath.close();
        innerPath.close();
        // When no edge was routed to innerPath, it stays empty and outPath is returned as built.
        // Otherwise the routed edges are unioned into it.
        if(innerPath.isEmpty()){
            return;
        }
        outPath.op(innerPath, Path.Op.UNION);

    }

    /**
     * Draws corner edgeIndex into cornerPath, intersects cutPath with it in place and reports
     * whether any overlap remains. The caller's path is changed.
     */
    public final boolean isEdgeVisible(Path cutPath, int edgeIndex) {
        CornerPoint cornerPoint = corners[edgeIndex];
        Path cp = cornerPath;
        cp.reset();
        cornerPoint.applyToPath(cornerTransforms[edgeIndex], cp);

        RectF bounds = new RectF();
        cutPath.computeBounds(bounds, true);
        cp.computeBounds(bounds, true);
        cutPath.op(cp, Path.Op.INTERSECT);

        // The result depends only on the bounds of the intersection: any non-empty area counts as
        // overlap.
        cutPath.computeBounds(bounds, true);
        if(!bounds.isEmpty()) return true;    // 有交集
        return bounds.width() > 1f && bounds.height() > 1f;// 边长都>1
    }

}
