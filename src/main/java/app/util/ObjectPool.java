package app.util;

/**
 * <p>描述：对象池接口
 * 声明了两个方法：
 *
 * acquire()：从对象池中获取一个对象。如果对象池为空，则返回 null。
 *
 * release()：将一个对象放回对象池中。如果对象池已满，则返回 false。
 *
 */
public interface ObjectPool<T> {

    T acquire();

    boolean release(T instance);
}
