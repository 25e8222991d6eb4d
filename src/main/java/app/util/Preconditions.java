package app.util;

import java.util.Objects;

public final class Preconditions {

    /**
     * 确保表达式为 true
     * @param expression 表达式
     * @throws IllegalArgumentException 当表达式为 false 时
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 确保表达式为 true
     * @param expression 表达式
     * @param errorMessage 错误消息
     * @throws IllegalArgumentException 当表达式为 false 时
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * 检查参数是否为非负值
     * @param value 需要检查的值
     * @return 如果为非负值，则返回该值
     * @throws IllegalArgumentException 当值为负值时
     */
    public static int checkNotNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }

        return value;
    }

    /**
     * 确保表达式为 true
     * @param expression 表达式
     * @throws IllegalStateException 当表达式为 false 时
     */
    public static void checkState(boolean expression) {
        checkState(expression, null);
    }

    /**
     * 确保表达式为 true
     * @param expression 表达式
     * @param errorMessage 错误消息
     * @throws IllegalStateException 当表达式为 false 时
     */
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * 确保传入的参数不为 null
     * @param reference 需要检查的引用对象
     * @throws NullPointerException 当引用对象为 null 时
     */
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    /**
     * 确保传入的参数不为 null
     * @param reference 需要检查的引用对象
     * @param errorMessage 错误消息
     * @throws NullPointerException 当引用对象为 null 时
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }

        return reference;
    }
}
