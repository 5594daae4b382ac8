package info

/** The trust list's update times: the same as [link.Timestamp]. */
typealias RelyingPartyInfo = link.Timestamp
