package jaltero.lms.eep.shared.contract;

/**
 * ListenerContract için boş bir kontrat sınıfıdır.
 *
 * @see ListenerContract
 */
public class EmptyListenerHolder implements ListenerContract {
}
