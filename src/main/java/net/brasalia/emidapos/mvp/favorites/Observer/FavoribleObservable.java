/*
 * Declares the single callback an observable of favorites uses to notify its observers.
 */
package net.brasalia.emidapos.mvp.favorites.Observer;

public interface FavoribleObservable {
    void notifyObserver();
}
