package api

/** The error body of the QR-credential server. */
class ErrorResponse(val message: String?)
