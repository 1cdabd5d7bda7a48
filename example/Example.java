import com.raltafen.acrs.tools.i18n.ACRSException;
import com.raltafen.acrs.tools.i18n.ACRSRuntimeException;
import com.raltafen.acrs.tools.i18n.LanguageManager;
import com.raltafen.acrs.tools.i18n.ResourceType;

/**
 * A caller of the library: its French strings come from the i18n folder beside this file, found on
 * the class path by the default manager.
 */
public class Example {

	public static void main(String[] args) {
		LanguageManager manager = LanguageManager.getDefault();
		System.out.println(manager.format(ResourceType.MESSAGE, "example.welcome", "Marie", 3));
		System.out.println(new ACRSException("example.file.missing", "rapport.pdf").getMessage());
		System.out.println(new ACRSRuntimeException("example.connection.lost", "serveur", 5).getMessage());
	}
}
