/*
 * Gives services one shared object for showing and removing their foreground notification.
 * getInstance returns the single EclairAndBeyond instance, which its Holder class creates on first
 * use.
 */
package com.norbevo.softroslanmessenger.service;

import android.app.Notification;
import android.app.Service;

abstract class ServiceNotification {
    private static class EclairAndBeyond extends ServiceNotification {
        @Override
        public void showNotification(Service service, int id,
                Notification notification) {
            service.startForeground(id, notification);
        }

        @Override
        public void hideNotification(Service service, int id) {
            // Leaves the foreground state and removes its notification, without using the id
            // argument.
            service.stopForeground(true);
        }

        // Lazy initialization holder class idiom for static fields
        private static class Holder {
            private static final EclairAndBeyond sInstance = new EclairAndBeyond();
        }
    }

	public abstract void showNotification(Service service, int id,
                                          Notification notification);

	public abstract void hideNotification(Service service, int id);

    public static ServiceNotification getInstance() {
        return EclairAndBeyond.Holder.sInstance;
    }
}
