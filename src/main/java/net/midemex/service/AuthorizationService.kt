package net.midemex.service

/** App-wide holder the authorized-person search keeps; the authorization requests themselves live in UserService. */
class AuthorizationService
