// Stand-in for the phone's GL device and GL thread (Robolectric's GLSurfaceView never calls the renderer).
package glstub;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLDevice
{
	/**
	 * A GL that draws nothing: every call returns 0, false or null.
	 */
	public static GL10 create()
	{
		return (GL10) Proxy.newProxyInstance(GLDevice.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				Class<?> type = method.getReturnType();
				// Arguments are ignored: unlike a real GL, glGenTextures writes no texture names
				// here, so the passed array is left as it was.
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			}
		});
	}

	public static GL10 start(GLSurfaceView.Renderer renderer, int width, int height)
	{
		GL10 gl = create();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		return gl;
	}

	public static void frames(GLSurfaceView.Renderer renderer, GL10 gl, int count)
	{
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(gl);
	}
}
