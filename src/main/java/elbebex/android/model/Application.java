package elbebex.android.model;

/**
 * The application an Elbebex session belongs to; only the analytics, which nothing starts, use it.
 */
public class Application {
}
