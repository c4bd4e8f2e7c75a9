package jaltero.lms.eep.shared.contract;

/**
 * Boş bir kontrat arayüzüdür.
 *
 * @see EmptyListenerHolder
 */
public interface ListenerContract {
}
