/*
 * Stand-in for the afinal library's ViewInject annotation (no registry serves it): marks a field
 * that FinalActivity fills with the view of that id.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * Only id exists here; afinal's ViewInject also names click, longClick, itemClick and
     * itemLongClick handlers.
     */
    int id();
}
