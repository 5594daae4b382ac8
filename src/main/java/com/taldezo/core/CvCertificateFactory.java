package com.taldezo.core;

import org.jmrtd.cert.CVCertificateFactorySpi;

/** Reads card-verifiable (CV) certificates of the terminal-authentication chain. */
public class CvCertificateFactory extends CVCertificateFactorySpi {
}
