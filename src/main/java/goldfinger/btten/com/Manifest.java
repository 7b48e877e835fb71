/*
 * Groups a permission name string as a constant under the nested class permission, so code can
 * refer to it the way it refers to platform permissions.
 */
package goldfinger.btten.com;

/**
 * 模拟权限声明
 */
public final class Manifest {
    public static final class permission {
        /**
         * 必须和在xml中定义的权限保持一直
         */
        public static final String JPUSH_MESSAGE = "goldfinger.btten.com.permission.JPUSH_MESSAGE";
    }
}
