/*
 * Shows a four-entry menu whose labels are in Arabic when settings.language is 1 and in English
 * otherwise. Picking one of the first three entries stores its index in the shared
 * settings.selectedOption and returns to the previous screen. The fourth entry opens a
 * CelestialAlert screen instead. Back returns without changing anything.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class OptionsScreen extends List implements CommandListener{

	private Display display;
	private Displayable previous;
	private QiblaData settings;
	private Command backCommand;
	public OptionsScreen(Display display, Displayable previous, QiblaData settings){
		super("Options", List.IMPLICIT);
		this.display = display;
		this.previous = previous;
		this.settings = settings;
if (this.settings.language == 1) 
		setTitle("الاختيارات");
		// The order of these appends fixes the indexes that the switch in commandAction tests, so
		// reordering them means changing the cases too.
		if (this.settings.language == 1) 
		 append("الشمال الحقيقي(في الاعلى)", null);
        else
         append("True North(Top)", null);
         
         if (this.settings.language == 1)
         append("الشمس او القمر(في الاعلى)", null);
        else
         append("Sun or Moon(Top)", null);
         
         if (this.settings.language == 1)
       append("القبلة(في الاعلى)", null);
        else
         append("Qibla(Top)", null);
         if (this.settings.language == 1)
        append("التفاصيل", null);
        else
         append("Details", null);
         
        
		
		backCommand = new Command("Back", Command.BACK, 1);
		// Runs after the four appends, so selectedOption must be 0 to 3 or List throws
		// IndexOutOfBoundsException.
		setSelectedIndex(this.settings.selectedOption, true);
		addCommand(backCommand);
		
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		// In an IMPLICIT list, choosing an entry delivers SELECT_COMMAND rather than a custom
		// command.
		if(command == List.SELECT_COMMAND){
			switch(getSelectedIndex()){
			case 0:
				settings.selectedOption = 0;
				display.setCurrent(previous);
				break;
			case 1:
				settings.selectedOption = 1;
				display.setCurrent(previous);
				break;
			case 2:
				settings.selectedOption = 2;
				display.setCurrent(previous);
				break;
			case 3:
				// selectedOption is left unchanged here. This screen is passed as the new screen's
				// previous, so that screen can come back to this menu.
				display.setCurrent(new CelestialAlert(display, this, settings));
				break;
			}
		}else if(command == backCommand){
			display.setCurrent(previous);
		}
	}
}
