/*
 * A fixed-capacity stack of reusable instances. acquire takes the most recently released instance,
 * or returns null when empty, and clears the freed slot. release pushes an instance and returns
 * false when full. It throws if the same instance is already pooled, which is checked by identity,
 * not equals.
 */
package app.util.geom;

public class ObjectPool<T>{
    public final Object[] pool;
    public int size;

    public ObjectPool(int maxSize){
        if(maxSize>0){
            pool = new Object[maxSize];
        }else{
            throw new IllegalArgumentException("The max pool size must be > 0".toString());
        }
    }

    public T acquire(){
        if(size>0){
            T find = (T)pool[size - 1];
            pool[size - 1] = null;
            size--;
            return find;
        }else{
            return null;
        }
    }

    public final boolean contains(T instance){
        for(int i = 0 ; i<size ; ++i){
            if(pool[i] == instance) return true;
        }
        return false;
    }

    public boolean release(T instance){
        if(!!contains(instance)){
            throw new IllegalStateException("Already in the pool!".toString());
        }
        if(size<pool.length){
            pool[size] = instance;
            size++;
            return true;
        }else{
            return false;
        }
    }
}
