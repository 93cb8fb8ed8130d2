/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.opengles;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.sylerex.development.tool.ResCombineManager;
import com.sylerex.minibgl.util.BGLCamera;
import com.sylerex.minibgl.util.BGLCameraInfo;
import com.sylerex.minibgl.util.BGLFloatVector;
import com.sylerex.minibgl.util.BGLWorld;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's static facade. Objects, billboards and textures are nodes in one id space; 0 is
 * success and an unknown id gives -1. Numbers are 16.16 fixed point.
 */
public final class MiniBgl {

	/** An object, billboard or texture. Positions and sizes are fixed point, texture sizes pixels. */
	public static class Node {
		public final int id;
		public BglLocalWorld transform = new BglLocalWorld();
		public int visibility = 1;
		public int keyFrame;
		public int width;
		public int height;
		public int alpha = 65536;

		Node() {
			id = sNextId++;
			sNodes.put(id, this);
		}

		Node copy() {
			Node c = new Node();
			c.transform = transform.copy();
			c.visibility = visibility;
			c.keyFrame = keyFrame;
			c.width = width;
			c.height = height;
			c.alpha = alpha;
			return c;
		}
	}

	private static final Map<Integer, Node> sNodes = new HashMap<Integer, Node>();
	private static int sNextId = 1;

	private MiniBgl() {
	}

	/** A new node, with its id written into out. */
	public static Node newNode(BglHandle out) {
		Node node = new Node();
		out.mHandle = node.id;
		return node;
	}

	/** The live node of a handle, or null. */
	public static Node node(BglHandle h) {
		return h == null ? null : sNodes.get(h.mHandle);
	}

	public static int EGL_FixedFromFloat(float f) {
		return (int) (f * 65536);
	}

	public static float EGL_FloatFromFixed(int x) {
		return x / 65536f;
	}

	/** Fixed-point a / b; a division by zero gives 0, as the integer divide of an Arm core does. */
	public static int EGL_Div(int a, int b) {
		return b == 0 ? 0 : (int) (((long) a << 16) / b);
	}

	private static int loadTexture(int w, int h, BglHandle out) {
		Node node = newNode(out);
		node.width = w;
		node.height = h;
		return 0;
	}

	/** Loads a picture of the selected archive; a picture it lacks fails. */
	public static int bglLoadTexture(String name, BglHandle out) {
		int[] size = ResCombineManager.pictureSize(name);
		return size == null ? -1 : loadTexture(size[0], size[1], out);
	}

	public static int bglLoadTextureFromBitmap(Bitmap bitmap, BglHandle out) {
		return loadTexture(bitmap.getWidth(), bitmap.getHeight(), out);
	}

	public static int bglUnloadTexture(BglHandle texture) {
		return sNodes.remove(texture.mHandle) == null ? -1 : 0;
	}

	public static int bglGetTextureInfo(BglHandle texture, BglInt w, BglInt h, BglInt bpp) {
		Node node = node(texture);
		if (node == null) {
			return -1;
		}
		w.setValue(node.width);
		h.setValue(node.height);
		bpp.setValue(32);
		return 0;
	}

	public static int bglNewBillboard(String bfm, int totalFrames, BGLWorld world, BglHandle out) {
		int[] size = ResCombineManager.pictureSize(bfm);
		if (size == null) {
			return -1;
		}
		Node node = newNode(out);
		node.width = 65536;
		node.height = 65536;
		return 0;
	}

	public static int bglDuplicateBillboard(BglHandle src, BglHandle out) {
		return bglDuplicateObject(src, out, 0);
	}

	public static int bglDeleteBillboard(BglHandle h) {
		return bglDeleteObject(h);
	}

	public static int bglSetupBillboard(BglHandle h, BglBillboardInfo info) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		node.transform.m_Base = new BglVector(info.m_Pos);
		node.width = info.m_width;
		node.height = info.m_height;
		node.visibility = info.m_Vis;
		node.alpha = info.m_alpha;
		return 0;
	}

	public static int bglGetBillboardInfo(BglHandle h, BglBillboardInfo out) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		out.m_Pos = new BglVector(node.transform.m_Base);
		out.m_width = node.width;
		out.m_height = node.height;
		out.m_Vis = node.visibility;
		out.m_alpha = node.alpha;
		return 0;
	}

	public static int bglSetBillboardFrame(BglHandle h, int frame) {
		return bglSetObjectKeyFrame(h, frame);
	}

	public static int bglGetBillboardFrame(BglHandle h, BglInt out) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		out.setValue(node.keyFrame);
		return 0;
	}

	public static int bglSetBillboardPosition(BglHandle h, BglVector pos) {
		return bglSetObjectPosition(h, pos, 1);
	}

	public static int bglGetBillboardPosition(BglHandle h, BglVector out) {
		return bglGetObjectPosition(h, out, 1);
	}

	public static int bglSetBillboardVisibility(BglHandle h, int vis) {
		return bglSetObjectVisibility(h, vis);
	}

	public static int bglGetBillboardVisibility(BglHandle h, BglInt out) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		out.setValue(node.visibility);
		return 0;
	}

	public static int bglSetBillboardAlpha(BglHandle h, int alpha) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		node.alpha = alpha;
		return 0;
	}

	public static int bglGetBillboardAlpha(BglHandle h, BglInt out) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		out.setValue(node.alpha);
		return 0;
	}

	/** Models are engine scenes, which are not written: a model loads empty at the origin. */
	public static int bglLoadObject(String b3d, BGLWorld world, BglHandle out) {
		newNode(out);
		return 0;
	}

	public static int bglDuplicateObject(BglHandle src, BglHandle out, int flag) {
		Node node = node(src);
		if (node == null) {
			return -1;
		}
		out.mHandle = node.copy().id;
		return 0;
	}

	public static int bglDeleteObject(BglHandle h) {
		return h == null || sNodes.remove(h.mHandle) == null ? -1 : 0;
	}

	public static int bglSetObjectVisibility(BglHandle h, int vis) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		node.visibility = vis;
		return 0;
	}

	public static int bglSetObjectPosition(BglHandle h, BglVector pos, int space) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		node.transform.m_Base = new BglVector(pos);
		return 0;
	}

	public static int bglGetObjectPosition(BglHandle h, BglVector out, int space) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		out.setAs(node.transform.m_Base);
		return 0;
	}

	public static int bglGetObjectTransform(BglHandle h, BglLocalWorld out, int space) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		BglLocalWorld copy = node.transform.copy();
		out.m_Base = copy.m_Base;
		System.arraycopy(copy.mRotation, 0, out.mRotation, 0, 16);
		return 0;
	}

	public static int bglSetObjectTransform(BglHandle h, BglLocalWorld transform, int space) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		node.transform = transform.copy();
		return 0;
	}

	/** Rotates by fixed-point degrees about X, Y and Z, on top of the current rotation. */
	public static int bglRotateObject(BglHandle h, int rx, int ry, int rz, int space) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		float[] r = node.transform.mRotation;
		Matrix.rotateM(r, 0, EGL_FloatFromFixed(rx), 1, 0, 0);
		Matrix.rotateM(r, 0, EGL_FloatFromFixed(ry), 0, 1, 0);
		Matrix.rotateM(r, 0, EGL_FloatFromFixed(rz), 0, 0, 1);
		return 0;
	}

	/** Rotates by fixed-point degrees about a fixed-point axis, on top of the current rotation. */
	public static int bglRotateObjectQuat(BglHandle h, BglVector axis, int degrees, int space) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		Matrix.rotateM(node.transform.mRotation, 0, EGL_FloatFromFixed(degrees),
				EGL_FloatFromFixed(axis.getX()), EGL_FloatFromFixed(axis.getY()), EGL_FloatFromFixed(axis.getZ()));
		return 0;
	}

	public static int bglSetObjectKeyFrame(BglHandle h, int frame) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		node.keyFrame = frame;
		return 0;
	}

	/** Turns the object about Y so that it faces target; target is left as it is. */
	public static int bglObjectSightingTo(BglHandle h, int a, int b, BglVector target) {
		Node node = node(h);
		if (node == null) {
			return -1;
		}
		BglVector base = node.transform.m_Base;
		float yaw = (float) Math.toDegrees(Math.atan2(target.getX() - base.getX(), target.getZ() - base.getZ()));
		Matrix.setRotateM(node.transform.mRotation, 0, yaw, 0, 1, 0);
		return 0;
	}

	/** Non-zero when unit boxes around the two objects' positions overlap. */
	public static int bglDetectCollisionBetweenObjects(BglHandle a, BglHandle b, int flag) {
		Node na = node(a);
		Node nb = node(b);
		if (na == null || nb == null) {
			return 0;
		}
		BglVector pa = na.transform.m_Base;
		BglVector pb = nb.transform.m_Base;
		return Math.abs(pa.getX() - pb.getX()) < 65536 && Math.abs(pa.getY() - pb.getY()) < 65536
				&& Math.abs(pa.getZ() - pb.getZ()) < 65536 ? 1 : 0;
	}

	/** Orbits the camera's eye about its target by fixed-point degrees in the horizontal plane. */
	public static int bglArcCamera(BGLCamera camera, int degrees, int other) {
		BGLCameraInfo info = camera.getCameraInfo();
		BGLFloatVector from = info.getFrom();
		BGLFloatVector at = info.getAt();
		double rad = Math.toRadians(EGL_FloatFromFixed(degrees));
		float dx = from.getX() - at.getX();
		float dz = from.getZ() - at.getZ();
		from.setX(at.getX() + (float) (dx * Math.cos(rad) + dz * Math.sin(rad)));
		from.setZ(at.getZ() + (float) (dz * Math.cos(rad) - dx * Math.sin(rad)));
		info.setFrom(from);
		camera.setCameraInfo(info);
		return 0;
	}
}
