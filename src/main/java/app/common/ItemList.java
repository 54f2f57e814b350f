/*
 * Keeps a list of use cases so they can be disposed together, and clear disposes each one before
 * removing it.
 */
package app.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 基础列表类
 */
public class ItemList {
    public List<BaseUseCase> items = new ArrayList<>();

    /**
     * @description 清空操作
     */
    public void clear() {
        for (Iterator<BaseUseCase> iterator = items.iterator(); iterator.hasNext(); ) {
            BaseUseCase item = iterator.next();
            item.dispose();
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // loop is running.
            iterator.remove();
        }
    }

    /**
     * @description 添加操作
     */
    public void add(BaseUseCase useCase) {
        if (!items.contains(useCase)) {
            items.add(useCase);
        }
    }
}
