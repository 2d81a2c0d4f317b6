package app.freecall.ang.api.repository

/**
 * The repository the screens hand to their view model factory; none of the view models it builds
 * calls the backend through it.
 */
class AppRepository
