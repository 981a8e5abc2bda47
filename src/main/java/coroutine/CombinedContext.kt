/*
 * Holds a coroutine context as a left-leaning chain: each node stores one element plus a left
 * context that is either another CombinedContext or a single Element. Lookups walk leftward from
 * the newest element, and fold visits elements from the leftmost to the newest. Equality ignores
 * order by comparing sizes and then checking that each element is present.
 */
package coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Context made of a left-hand context and one element.
 */
internal class CombinedContext(
    private val element: Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable {

    private fun size(): Int {
        var cur = this
        // Counting starts at 2 because a node holds its own element and at least one on its left.
        // For node(c, node(b, a)), one step reaches the inner node (3), whose left is a, so the
        // result is 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * Whether every element of [context] is also found in this context.
     */
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of the chain is taken to be a single Element, and it is checked last.
                return contains(next as Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // contains looks each element up by its key, so matching sizes plus full membership make
        // element order irrelevant.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // If this node holds the key, dropping it leaves just left. Otherwise the node is reused
        // when left had no such key, and it shrinks to the bare element when left becomes empty.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    private fun contains(element: Element): Boolean = this[element.key] == element

    /**
     * The sum comes out the same for any element order, which matches equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
}
