/**
 * Module exporting the i18n package; needs Commons IO and Log4j.
 */
module regulatory.i18n {

	requires org.apache.commons.io;
	requires org.apache.logging.log4j;

	exports com.raltafen.acrs.tools.i18n;

}
